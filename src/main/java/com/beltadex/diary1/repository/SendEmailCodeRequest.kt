/*
 * Asks the server to send a password-reset email code, wrapping the call in safeApiCall1 so that
 * failures come back as a Resource.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.SendResetPasswordEmailParam
import com.beltadex.diary1.util.safeApiCall1

suspend fun UserRepository.sendEmailCodeRequest(api: DiaryApi, param: SendResetPasswordEmailParam): Resource<Unit> = safeApiCall1 {
    api.sendResetPasswordEmail(param)
}
