/*
 * Switches a fragment between a login prompt and its main content as the session's login LiveData
 * changes. `onViewCreated` observes `sessionManager.isLogin()` for the lifetime of the view. Every
 * true value runs the main-content setup again, but a false value shows the login view only once
 * until the next true value or the next view. The chosen screen is saved in the view model's
 * `currentView`, so the view model must be a `BaseAuthViewModel`, or the casts throw.
 */
package com.beltadex.diary1.feature.base.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.login.LoginFragment
import com.beltadex.diary1.util.clickWithDebounce

abstract class BaseAuthFragment : BaseFragment() {

    // Set once the logged-out state has been handled for the current view, so repeated logged-out
    // events are ignored
    var loggedOut = false

    abstract val loginView: View?
    abstract val mainContentView: View

    fun hasLoginView() = loginView != null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view, as on return from the login page, still needs its login or main content.
        loggedOut = false

        // The observer is tied to `viewLifecycleOwner`, so it stops when the view is destroyed and
        // a new view gets its own observer.
        sessionManager.isLogin().observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isLogin: Boolean) {
                // A repeated true value calls `initMainContent` and `initObservers` again each
                // time.
                if (isLogin) {
                    loggedOut = false
                    onLoginStatusChanged(true)
                } else {
                    if (!loggedOut) {
                        onLoginStatusChanged(false)
                    }
                    loggedOut = true
                }
            }
        })

    }

    open fun onLoginStatusChanged(isLogin: Boolean) {
        // With no login view, a logged-out user still gets the main content.
        if (hasLoginView()) {
            if (isLogin) {
                _initMainContent()
            } else {
                initLoginView()
            }
        } else {
            _initMainContent()
        }
    }

    private fun initLoginView() {
        // Observers from the main content are dropped before the login view is shown.
        removeObservers()
        (viewModel as BaseAuthViewModel).currentView = VIEW_LOGIN
        loginView?.apply {
            visibility = View.VISIBLE
            // The button is looked up inside `loginView` and is nullable, so a login view without
            // one just gets no click handler.
            findViewById<TextView?>(R.id.login_button)?.clickWithDebounce {
                mFragmentNavigation.pushFragment(LoginFragment.newInstance(1))
            }
        }
        mainContentView.visibility = View.GONE
    }

    private fun _initMainContent() {
        (viewModel as BaseAuthViewModel).currentView = VIEW_MAIN
        loginView?.visibility = View.GONE
        mainContentView.visibility = View.VISIBLE
        initMainContent()
        // Observers are added only after the subclass has built its main content.
        initObservers()
    }

    abstract fun initMainContent()

    open fun removeObservers() {}
    open fun initObservers() {}

    /**
     * This reads the screen saved in the view model, not the views' visibility.
     */
    fun isMainView() = (viewModel as BaseAuthViewModel).currentView == VIEW_MAIN

}
