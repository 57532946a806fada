/*
 * Email registration turns each registerByEmail call into a request: the call sets the trigger,
 * and switchMap starts a liveData block that emits a Loading event, then the repository result,
 * both wrapped in Event.
 */
package com.beltadex.diary1.feature.auth.register.email

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import com.beltadex.diary1.feature.base.BaseUserViewModel
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.RegisterByEmailParam
import com.beltadex.diary1.network.response.LoginResponse
import com.beltadex.diary1.repository.UserRepository
import com.beltadex.diary1.util.Event

class RegisterByEmailViewModel(val userRepository: UserRepository) :
    BaseUserViewModel(userRepository) {
    //email 注册
    private val _registerTrigger = MutableLiveData<RegisterByEmailParam>()

    /**
     * The block runs only while observed, and a new trigger value makes switchMap drop the earlier
     * block's LiveData, so observers see only the latest request.
     */
    val registerResourceEventLiveData: LiveData<Event<Resource<LoginResponse>>> =
        Transformations.switchMap(_registerTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                emit(Event(userRepository.registerByEmail(it)))
            }
        }

    /**
     * Setting value directly means this must be called on the main thread.
     */
    fun registerByEmail(email: String, password: String) {
        _registerTrigger.value = RegisterByEmailParam(email, password)
    }
}
