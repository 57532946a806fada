/*
 * Walks through the email password reset. Invalid input keeps both buttons disabled, and an
 * unregistered address is refused and frees the send button again. A registered address starts a
 * countdown on that button, a wrong code is refused, and the server's real code resets the
 * password. The new password then logs in, and the server no longer holds a code for that address.
 */
package com.beltadex.diary1.auth

import android.widget.TextView
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.forgot.email.ForgotPasswordByEmailFragment
import com.beltadex.diary1.feature.auth.login.LoginFragment
import com.beltadex.diary1.feature.profile.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ForgotPasswordTest : AuthTestBase() {

    @Test
    fun aCodeFromTheMailResetsThePasswordForTheNextLogin() {
        server.register("auth-rosa@example.com", "oldpass1", "Rosa")
        openLogin()
        click(R.id.forgot_password_btn)
        awaitScreen<ForgotPasswordByEmailFragment>()
        val sendCode = view<TextView>(R.id.send_code_btn)
        type(R.id.email_input to "auth-rosa@example", R.id.code_input to "123456", R.id.password_input to "newpass1")
        // The address has no top-level domain, so neither send nor submit is enabled, even though
        // the code and password are filled in.
        assertFalse("a bad e-mail", sendCode.isEnabled || enabled(R.id.submit_btn))

        type(R.id.email_input to "auth-nobody@example.com", R.id.code_input to "")
        assertFalse("no code", enabled(R.id.submit_btn))
        clickExpectingToast(R.id.send_code_btn, "该邮箱未注册")
        // After the refusal, the button must be enabled again and show its original label.
        waitUntil("the button freed") { sendCode.isEnabled && sendCode.text == main.getString(R.string.send_code) }

        type(R.id.email_input to "auth-rosa@example.com")
        clickExpectingToast(R.id.send_code_btn, "验证码已发送")
        // The label turns into a seconds count such as 59s while the button stays disabled.
        waitUntil("the countdown on the button") { sendCode.text.matches(Regex("\\d+s")) && !sendCode.isEnabled }

        type(R.id.code_input to "000000")
        clickExpectingToast(R.id.submit_btn, "验证码错误")
        // resetCode reads the code the server generated for this address; once the reset has used
        // it, it is null, as the final assertion checks.
        type(R.id.code_input to server.resetCode("auth-rosa@example.com")!!)
        clickExpectingToast(R.id.submit_btn, "密码已重置，请登录")
        awaitScreen<LoginFragment>()

        login("auth-rosa@example.com", "newpass1")
        awaitScreen<ProfileFragment>()
        waitUntil("the profile of Rosa") { view<TextView>(R.id.username).text == "Rosa" }
        assertEquals(null, server.resetCode("auth-rosa@example.com"))
    }
}
