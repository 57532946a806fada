/*
 * Calls the login endpoint directly, without safeApiCall1 wrapping or local caching.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.network.param.LoginParam

suspend fun UserRepository.loginResource(loginParam: LoginParam) = api.login(loginParam)
