/*
 * Turns profile edit requests into observed loading-then-result streams, one for text fields and
 * one for image fields. Each edit method stores its parameter in a private trigger, and switchMap
 * then starts a coroutine block that emits Loading followed by the repository result, both wrapped
 * in Event.
 */
package com.beltadex.diary1.feature.profile_edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.ProfileEditImageFieldParam
import com.beltadex.diary1.network.param.ProfileEditParam
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.repository.UserRepository
import com.beltadex.diary1.util.Event

class ProfileEditViewModel(
        val sessionManager: SessionManager,
        val userRepository: UserRepository
) : BaseViewModel() {
    private val _editProfileTextFieldTrigger = MutableLiveData<ProfileEditParam>()
    /**
     * Each new trigger value swaps in a fresh liveData block, so the observer gets only the latest
     * request's results. The block runs only while this LiveData is observed.
     */
    val editProfileTextFieldResourceLiveData: LiveData<Event<Resource<Any>>> = Transformations.switchMap(_editProfileTextFieldTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(userRepository.editProfileTextField(it)))
        }
    }

    private val _editProfileImageFieldTrigger = MutableLiveData<ProfileEditImageFieldParam>()
    /**
     * Works the same way as the text-field flow above, but for image fields.
     */
    val editProfileImageFieldResourceLiveData: LiveData<Event<Resource<Any>>> = Transformations.switchMap(_editProfileImageFieldTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(userRepository.editProfileImageField(it)))
        }
    }

    fun editProfileTextField(param: ProfileEditParam) {
        // Assigning value calls setValue, which must run on the main thread.
        _editProfileTextFieldTrigger.value = param
    }

    fun editProfileImageField(param: ProfileEditImageFieldParam) {
        _editProfileImageFieldTrigger.value = param
    }
}
