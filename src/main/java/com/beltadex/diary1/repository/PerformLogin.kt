/*
 * Performs login through safeApiCall1 and calls loginSuccess to persist the session only for users
 * whose status equals the NORMAL code.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.feature.base.enums.UserStatusEnum
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.LoginParam
import com.beltadex.diary1.network.response.LoginResponse
import com.beltadex.diary1.util.safeApiCall1

suspend fun UserRepository.loginRequest(api: DiaryApi, loginParam: LoginParam): Resource<LoginResponse> {
    return when (val result = safeApiCall1 { api.login(loginParam) }) {
        is Resource.Success -> {
            // A Success with null data is turned into an Error here.
            val info = result.data ?: return Resource.Error(
                Exception("登录错误")
            )
            val status = info.userInfo.user?.userStatus
            if (status == UserStatusEnum.NORMAL.code) {
                loginSuccess(info)
            }
            // Users with another status still get the Success result, just without loginSuccess
            // being called.
            result
        }

        else -> result
    }
}
