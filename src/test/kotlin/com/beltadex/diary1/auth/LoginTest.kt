/*
 * Checks the login form's enablement rules. A wrong password keeps the user on the login screen
 * with the button usable again. The right password returns to the profile, which shows the user's
 * name and hides the login view.
 */
package com.beltadex.diary1.auth

import android.view.View
import android.widget.TextView
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.login.LoginFragment
import com.beltadex.diary1.feature.profile.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AuthTestBase() {

    @Test
    fun loginChecksItsInputsShowsAWrongPasswordAndReturnsToTheProfile() {
        server.register("auth-lina@example.com", "secret1", "Lina")
        openLogin()
        type(R.id.account_input to "auth-lina@example", R.id.password_input to "secret1")
        assertFalse("a bad account", enabled(R.id.login_btn))
        // An 11-digit phone number is accepted as an account; with it, a 5-character password is
        // too short and 6 characters is enough.
        type(R.id.account_input to "13812345678", R.id.password_input to "12345")
        assertFalse("a short password", enabled(R.id.login_btn))
        type(R.id.password_input to "123456")
        assertTrue("a phone number and a 6-character password", enabled(R.id.login_btn))

        type(R.id.account_input to "auth-lina@example.com", R.id.password_input to "wrong1")
        // The toast must appear and the screen must stay put; the button is re-enabled once the
        // request has failed.
        clickExpectingToast(R.id.login_btn, "邮箱或密码错误")
        assertTrue(current is LoginFragment)
        assertTrue("enabled again after the error", enabled(R.id.login_btn))

        login("auth-lina@example.com", "secret1")
        awaitScreen<ProfileFragment>()
        waitUntil("the profile of Lina") { view<TextView>(R.id.username).text == "Lina" }
        assertEquals(View.GONE, view<View>(R.id.login_view).visibility)
    }
}
