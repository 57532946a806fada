/*
 * Carries a token together with avatar, username, integer age and integer sex for completing user
 * info.
 */
package com.beltadex.diary1.network.param

data class UserCompleteUserInfoParam(
    val token: String,
    val avatar: String,
    val username: String,
    val age: Int,
    val sex: Int,
)
