/*
 * Provides user-info loading to subclasses: calling userInfo pushes Unit into a trigger, and
 * switchMap answers with a liveData block that emits Loading, then the repository result, each
 * wrapped in Event.
 */
package com.beltadex.diary1.feature.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.response.UserInfo
import com.beltadex.diary1.repository.UserRepository
import com.beltadex.diary1.util.Event

/**
 * 基类,ViewModel 请求用户信息
 * */
open class BaseUserViewModel(userRepository: UserRepository) : BaseViewModel() {
    private val _userInfoTrigger = MutableLiveData<Unit>()

    fun userInfo() {
        _userInfoTrigger.value = Unit
    }

    /**
     * The trigger is declared above this property so it is initialized before switchMap reads it.
     */
    val userInfoResourceEventLiveData: LiveData<Event<Resource<UserInfo>>> =
        Transformations.switchMap(_userInfoTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                emit(Event(userRepository.userInfo()))
            }
        }
}
