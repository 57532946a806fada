/*
 * Sends a text profile edit through safeApiCall1 and, on success, stores the returned user locally
 * before returning the same Resource.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.ProfileEditParam
import com.beltadex.diary1.util.safeApiCall1

suspend fun UserRepository.editProfileTextFieldRequest(api: DiaryApi, param: ProfileEditParam): Resource<User> {
    val res = safeApiCall1 { api.editProfile(param) }
    // Failures, and successes with null data, return without touching the database.
    if (res is Resource.Success) res.data?.let { db.userDao().insert(arrayListOf(it)) }
    return res
}
