/*
 * Bundles an email string and a password string as one immutable value.
 */
package com.beltadex.diary1.network.param

data class LoginParam(val email: String, val password: String)
