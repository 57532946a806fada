/*
 * Sends moderation requests through DiaryApi: each suspend method wraps an id in IdParam and runs
 * the call via safeApiCall1 on Dispatchers.IO.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.IdParam
import com.beltadex.diary1.util.safeApiCall1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no state beyond api, so methods can be called in any order.
 */
class AdminRepository(private val api: DiaryApi) {
    /**
     * The return type is inferred from safeApiCall1; withContext keeps the request off the
     * caller's dispatcher.
     */
    suspend fun banUserAvatar(userId: Long) = withContext(Dispatchers.IO) {
        safeApiCall1 { api.banUserAvatar(IdParam(userId)) }
    }

    suspend fun banUserBackground(userId: Long) = withContext(Dispatchers.IO) {
        safeApiCall1 { api.banUserBackground(IdParam(userId)) }
    }

    suspend fun banUserName(userId: Long) = withContext(Dispatchers.IO) {
        safeApiCall1 { api.banUserName(IdParam(userId)) }
    }

    suspend fun banUserSignature(userId: Long) = withContext(Dispatchers.IO) {
        safeApiCall1 { api.banUserSignature(IdParam(userId)) }
    }

    /**
     * Takes a post id, not a user id, in the same IdParam wrapper.
     */
    suspend fun banPost(postId: Long) = withContext(Dispatchers.IO) {
        safeApiCall1 { api.banPost(IdParam(postId)) }
    }

    suspend fun banUser(userId: Long) = withContext(Dispatchers.IO) {
        safeApiCall1 { api.banUser(IdParam(userId)) }
    }

    suspend fun removePostFromNow(postId: Long) = withContext(Dispatchers.IO) {
        safeApiCall1 { api.removePostFromNow(IdParam(postId)) }
    }
}
