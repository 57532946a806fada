/*
 * Holds the email and password given for an email sign-up request.
 */
package com.beltadex.diary1.network.param

data class RegisterByEmailParam(
    val email: String,
    val password: String,
)
