/*
 * Requests a password reset by email and returns the Resource from safeApiCall1 directly, with
 * nothing cached locally.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.ResetPasswordByEmailParam
import com.beltadex.diary1.util.safeApiCall1

suspend fun UserRepository.forgotPasswordByEmailRequest(api: DiaryApi, param: ResetPasswordByEmailParam): Resource<Unit> {
    return safeApiCall1 { api.resetPasswordByEmail(param) }
}
