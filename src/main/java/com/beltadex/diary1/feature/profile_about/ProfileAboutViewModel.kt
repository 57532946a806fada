package com.beltadex.diary1.feature.profile_about

import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.repository.SessionManager

class ProfileAboutViewModel(private val sessionManager: SessionManager) : BaseViewModel() {

    /**
     * Report review is offered to admins only.
     */
    fun isAdmin() = sessionManager.isAdmin()
}
