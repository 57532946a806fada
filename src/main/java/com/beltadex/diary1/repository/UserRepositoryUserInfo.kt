/*
 * Fetches the current user's info and, on success, hands its data to infoSuccess; the API result
 * is returned unchanged.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.response.UserInfo
import com.beltadex.diary1.util.safeApiCall1

internal suspend fun UserRepository.userInfoRequest(api: DiaryApi): Resource<UserInfo> =
    safeApiCall1 {
        api.userInfo()
    }.also {
        // Failed or loading results skip infoSuccess.
        if (it is Resource.Success) {
            infoSuccess(it.data)
        }
    }
