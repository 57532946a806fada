/*
 * Turns each posted profile-completion parameter into a repository call and exposes the outcome as
 * one-shot events: Loading first, then the call's result. imageUri must be assigned before
 * completeInfo runs, because the emitting block reads it with a non-null assertion.
 */
package com.beltadex.diary1.feature.auth.completeinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.UserCompleteUserInfoParam
import com.beltadex.diary1.repository.UserRepository
import com.beltadex.diary1.util.Event

class CompleteInfoViewModel(val userRepository: UserRepository) : BaseViewModel() {

    private val _completeInfoTrigger = MutableLiveData<UserCompleteUserInfoParam>()
    val completeInfoResourceEventLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_completeInfoTrigger) { param ->
            liveData {
                emit(Event(Resource.Loading))
                emit(
                    Event(
                        userRepository.completeUserInfo(
                            imageUri!!,
                            param
                        )
                    )
                )
            }
        }

    var imageUri: String? = null
    var gender = MutableLiveData<Int>(null)

    fun completeInfo(
        token: String,
        username: String,
        age: Int,
        sex: Int
    ) {
        UserCompleteUserInfoParam(token, "", username, age, sex)
            .let {
                // Assigning value directly means completeInfo must be called on the main thread.
                _completeInfoTrigger.value = it
            }
    }
}
