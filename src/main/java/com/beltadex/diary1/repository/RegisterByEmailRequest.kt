/*
 * Sends the email registration request through safeApiCall1 and returns its Resource as is; unlike
 * loginRequest, nothing is stored or checked here.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.RegisterByEmailParam
import com.beltadex.diary1.network.response.LoginResponse
import com.beltadex.diary1.util.safeApiCall1

suspend fun UserRepository.registerByEmailRequest(api: DiaryApi, param: RegisterByEmailParam): Resource<LoginResponse> {
    return safeApiCall1 { api.registerByEmail(param) }
}
