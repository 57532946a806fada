/*
 * Passes SessionManager.isAdmin through, so ProfileAboutFragment can decide whether to show report
 * review. It keeps no state of its own.
 */
package com.beltadex.diary1.feature.profile_about

import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.repository.SessionManager

/**
 * The About screen's view model; report review is offered only to an admin session.
 */
class ProfileAboutViewModel(private val sessionManager: SessionManager) : BaseViewModel() {

    fun isAdmin() = sessionManager.isAdmin()
}
