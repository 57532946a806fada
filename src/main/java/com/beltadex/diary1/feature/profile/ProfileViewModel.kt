package com.beltadex.diary1.feature.profile

import com.beltadex.diary1.feature.base.fragment.BaseAuthViewModel
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.repository.UserRepository

class ProfileViewModel(
    private val sessionManager: SessionManager,
    private val userRepository: UserRepository
) : BaseAuthViewModel() {

    /**
     * Clears the token, the session flags and every table; the login state then turns false, which
     * shows the login view and closes the socket.
     */
    fun logout() {
        sessionManager.logout()
    }
}
