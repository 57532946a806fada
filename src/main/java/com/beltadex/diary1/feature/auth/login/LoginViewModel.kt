/*
 * Turns login calls into an observable result stream: login() sets the trigger, and switchMap
 * starts a coroutine that emits wrapped loading and repository results.
 */
package com.beltadex.diary1.feature.auth.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.beltadex.diary1.feature.base.BaseUserViewModel
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.LoginParam
import com.beltadex.diary1.network.response.LoginResponse
import com.beltadex.diary1.repository.UserRepository
import com.beltadex.diary1.util.Event

class LoginViewModel(val userRepository: UserRepository) : BaseUserViewModel(userRepository) {

    /**
     * A new value makes switchMap drop the previous inner liveData, so only the latest request
     * reaches observers.
     */
    private val _loginTrigger = MutableLiveData<LoginParam>()

    // Each login request emits a loading event first, then the repository result
    val loginResourceEventLiveData: LiveData<Event<Resource<LoginResponse>>> =
        Transformations.switchMap(_loginTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                val result = userRepository.login(it)
                emit(Event(result))
            }
        }

    fun login(email: String, password: String) {
        // Uses setValue, so this must be called on the main thread.
        _loginTrigger.value = LoginParam(email, password)
    }
}
