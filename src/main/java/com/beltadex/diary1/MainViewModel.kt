package com.beltadex.diary1

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.BaseUserViewModel
import com.beltadex.diary1.feature.notification.notification.repository.NotificationRepository
import com.beltadex.diary1.feature.notification.room.repository.RoomRepository
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.repository.SocketRepository
import com.beltadex.diary1.repository.UserRepository
import com.beltadex.diary1.util.Event

class MainViewModel(
    private val sessionManager: SessionManager,
    private val userRepository: UserRepository,
    val socketRepository: SocketRepository,
    private val notificationRepository: NotificationRepository,
    private val roomRepository: RoomRepository
) : BaseUserViewModel(userRepository) {

    private val loginUserObserver = Observer<User> {
        //viewModel中保持observeForever监听loginUserLiveData
    }

    // True opens the socket, while false or null clears it, on every change of login state.
    private val isLoginObserver = Observer<Boolean> { isLogin ->
        if (isLogin == true) {
            socketRepository.initSocket()
        } else {
            socketRepository.clearSocket()
        }
    }

    init {
        // observeForever ignores lifecycle, so these observers stay registered until onCleared
        // removes them.
        sessionManager.loginUserLiveData.observeForever(loginUserObserver)
        sessionManager.isLogin().observeForever(isLoginObserver)
        if (sessionManager.isLogin().value == true) {
            socketRepository.initSocket()
        }

    }

    var userBannedTrigger = MutableLiveData<Unit>()

    var logoutTrigger = MutableLiveData<Unit>()

    val scrollToTopTrigger = MutableLiveData<Event<Unit>>()

    /**
     * Typed as LiveData, so callers cannot post to these counts through this view model.
     */
    val notiAndRoomUnreadCountLiveData: LiveData<Int> = notificationRepository.notiAndRoomUnreadCountLiveData

    val notiUnreadCountLiveData: LiveData<Int> = notificationRepository.unreadCountLiveData

    val roomUnreadCountLiveData: LiveData<Int> = roomRepository.unreadCountLiveData

    var myPostsTabSetTrigger = MutableLiveData<Event<Int>>()

    var postCreatedTrigger = MutableLiveData<Event<Unit>>()

    var draftCreatedTrigger = MutableLiveData<Event<Unit>>()

    var draftPublishedTrigger = MutableLiveData<Event<Unit>>()

    var followPostsRefreshTrigger = MutableLiveData<Event<Unit>>()

    var photoSelectResult = MutableLiveData<Event<Bundle>>()

    override fun onCleared() {
        sessionManager.loginUserLiveData.removeObserver(loginUserObserver)
        sessionManager.isLogin().removeObserver(isLoginObserver)
        super.onCleared()
    }

}
