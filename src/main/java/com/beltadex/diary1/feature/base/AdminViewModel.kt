/*
 * Runs moderation actions through the repository and exposes each outcome as observable events.
 * Each action pairs a private trigger holding an id with a public LiveData derived from it. A
 * public method stores the id in its trigger. switchMap then starts a liveData coroutine that
 * emits Loading, followed by the repository's result, each wrapped in Event. Nothing is delivered
 * unless the public LiveData is observed.
 */
package com.beltadex.diary1.feature.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.repository.AdminRepository
import com.beltadex.diary1.util.Event

class AdminViewModel(private val adminRepository: AdminRepository) : ViewModel() {
    private val _banUserAvatarTrigger = MutableLiveData<Long>()
    /**
     * switchMap swaps in a fresh liveData block for each new id, so only the most recent request
     * for this action reaches observers.
     */
    val banUserAvatarResourceEventLiveData = Transformations.switchMap(_banUserAvatarTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            // The !! holds because switchMap runs this block only after the trigger has received a
            // value; the block reads the trigger rather than the lambda argument.
            emit(Event(adminRepository.banUserAvatar(_banUserAvatarTrigger.value!!)))
        }
    }

    private val _banUserBackgroundTrigger = MutableLiveData<Long>()
    val banUserBackgroundResourceEventLiveData = Transformations.switchMap(_banUserBackgroundTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(adminRepository.banUserBackground(_banUserBackgroundTrigger.value!!)))
        }
    }

    private val _banUserNameTrigger = MutableLiveData<Long>()
    val banUserNameResourceEventLiveData = Transformations.switchMap(_banUserNameTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(adminRepository.banUserName(_banUserNameTrigger.value!!)))
        }
    }

    private val _banUserSignatureTrigger = MutableLiveData<Long>()
    val banUserSignatureResourceEventLiveData = Transformations.switchMap(_banUserSignatureTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(adminRepository.banUserSignature(_banUserSignatureTrigger.value!!)))
        }
    }

    private val _banPostTrigger = MutableLiveData<Long>()
    val banPostResourceEventLiveData = Transformations.switchMap(_banPostTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(adminRepository.banPost(_banPostTrigger.value!!)))
        }
    }

    private val _banUserTrigger = MutableLiveData<Long>()
    val banUserResourceEventLiveData = Transformations.switchMap(_banUserTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(adminRepository.banUser(_banUserTrigger.value!!)))
        }
    }

    private val _removePostFromNowTrigger = MutableLiveData<Long>()
    val removePostFromNowResourceEventLiveData = Transformations.switchMap(_removePostFromNowTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(adminRepository.removePostFromNow(_removePostFromNowTrigger.value!!)))
        }
    }

    fun banUserAvatar(userId: Long) {
        // Setting value must happen on the main thread. LiveData does not skip equal values, so
        // passing the same id twice reruns the request.
        _banUserAvatarTrigger.value = userId
    }

    fun banUserBackground(userId: Long) {
        _banUserBackgroundTrigger.value = userId
    }

    fun banUserName(userId: Long) {
        _banUserNameTrigger.value = userId
    }

    fun banUserSignature(userId: Long) {
        _banUserSignatureTrigger.value = userId
    }

    fun banPost(postId: Long) {
        _banPostTrigger.value = postId
    }

    fun banUser(userId: Long) {
        _banUserTrigger.value = userId
    }

    /**
     * If a second id arrives before the first request finishes, observers see only the second
     * request's Loading and result.
     */
    fun removePostFromNow(postId: Long) {
        _removePostFromNowTrigger.value = postId
    }
}
