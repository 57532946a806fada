/*
 * Carries the email, password and code for a password reset done by email.
 */
package com.beltadex.diary1.network.param

data class ResetPasswordByEmailParam(
    val email: String,
    val password: String,
    val code :String
)
