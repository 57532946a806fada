/*
 * Exercises the email sign-up form. A malformed address or a 5-character password disables the
 * button. An address that is already registered is refused with a toast and the button comes back.
 * A fresh address moves straight on to complete-info.
 */
package com.beltadex.diary1.auth

import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.completeinfo.CompleteInfoFragment
import com.beltadex.diary1.feature.auth.register.email.RegisterByEmailFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RegisterTest : AuthTestBase() {

    @Test
    fun signUpChecksItsInputsRefusesATakenAddressAndGoesOnToCompleteInfo() {
        server.register("auth-taken@example.com", "secret1", "Taken")
        openLogin()
        click(R.id.register_btn)
        awaitScreen<RegisterByEmailFragment>()
        type(R.id.email_input to "auth-new@example", R.id.password_input to "secret1")
        assertFalse("a bad e-mail", enabled(R.id.register_btn))
        type(R.id.email_input to "auth-new@example.com", R.id.password_input to "12345")
        assertFalse("a short password", enabled(R.id.register_btn))

        // This address was registered during setup, so the server refuses it.
        type(R.id.email_input to "auth-taken@example.com", R.id.password_input to "secret1")
        clickExpectingToast(R.id.register_btn, "该邮箱已注册")
        assertTrue("enabled again after the error", enabled(R.id.register_btn))

        type(R.id.email_input to "auth-new@example.com")
        click(R.id.register_btn)
        awaitScreen<CompleteInfoFragment>()
    }
}
