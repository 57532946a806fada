/*
 * Backs the profile tab and passes logout straight to SessionManager. It holds no profile state of
 * its own, and userRepository is public for the tab's screens.
 */
package com.beltadex.diary1.feature.profile

import com.beltadex.diary1.feature.base.fragment.BaseAuthViewModel
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.repository.UserRepository

/**
 * The profile tab's view model. The profile itself is read from SessionManager.loginUserLiveData.
 */
class ProfileViewModel(
    private val sessionManager: SessionManager,
    val userRepository: UserRepository
) : BaseAuthViewModel() {

    /**
     * Clears the token and the local data; the tabs then show their login views.
     */
    fun logout() {
        sessionManager.logout()
    }
}
