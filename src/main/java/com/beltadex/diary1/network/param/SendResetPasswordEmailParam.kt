/*
 * Carries only the email address for a reset-password email request.
 */
package com.beltadex.diary1.network.param

data class SendResetPasswordEmailParam(
    val email: String
)
