/*
 * Turns password-reset requests into observable results: submit and sendResetPasswordEmail set a
 * trigger value, and switchMap runs a new liveData block that emits Loading and then the
 * repository result, each wrapped in Event. Sending the email also starts a countdown in count,
 * run as a coroutine on the IO dispatcher, which stopCounting cancels.
 */
package com.beltadex.diary1.feature.auth.forgot.email

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.ResetPasswordByEmailParam
import com.beltadex.diary1.network.param.SendResetPasswordEmailParam
import com.beltadex.diary1.repository.UserRepository
import com.beltadex.diary1.util.Event

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ForgotPasswordByEmailViewModel constructor(val userRepository: UserRepository) : BaseViewModel() {

    private var job: Job? = null
    private val _forgotPasswordTrigger = MutableLiveData<ResetPasswordByEmailParam>()
    val forgotPasswordResourceEventLiveData: LiveData<Event<Resource<Any>>> =
        Transformations.switchMap(_forgotPasswordTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                emit(Event(userRepository.forgotPasswordByEmail(it)))
            }
        }

    private val _sendEmailCodeTrigger = MutableLiveData<SendResetPasswordEmailParam>()
    val sendResetPasswordEmailResourceEventLiveData: LiveData<Event<Resource<Unit>>> =
        Transformations.switchMap(_sendEmailCodeTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                emit(Event(userRepository.sendEmailCode(it)))
            }
        }

    /**
     * Starts at -1, the same value the countdown uses for idle, until a code email is first
     * requested.
     */
    val count = MutableLiveData(-1)

    fun submit(email: String, password: String, code: String) {
        _forgotPasswordTrigger.value = ResetPasswordByEmailParam(email, password, code)
    }

    fun sendResetPasswordEmail(email: String) {
        _sendEmailCodeTrigger.value = SendResetPasswordEmailParam(email)
        // The countdown starts right after the trigger is set and does not wait for the send
        // result.
        startCounting()
    }

    // Counts down from 60 to 0 once per second; -2 marks completion, -1 an idle or interrupted state
    private fun startCounting() {
        // Cancel any running countdown first, and let it finish, so two loops never post
        // interleaved values.
        val previous = job?.apply { cancel() }
        job = viewModelScope.launch(Dispatchers.IO) {
            previous?.join()
            try {
                count.postValue(-1)
                for (i in 60 downTo 0) {
                    count.postValue(i)
                    delay(1000)
                }
                count.postValue(-2)
            } catch (exception: Exception) {
                count.postValue(-1)
            }
        }
    }

    fun stopCounting() {
        job?.cancel()
    }
}
