/*
 * Uploads the image at param.fileUri, and only if that succeeds sends the profile edit with the
 * upload result; an upload failure is returned unchanged.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.ProfileEditImageFieldParam
import com.beltadex.diary1.util.safeApiCall1

suspend fun UserRepository.editProfileImageField(param: ProfileEditImageFieldParam): Resource<*> {
    val imageRes = ossRepository.uploadByUri(param.fileUri)
    return if (imageRes is Resource.Success) {
        val res = safeApiCall1 { userRepositoryEditProfileImageFieldResource(api, param, imageRes) }
        // A successful edit with a returned user is cached locally; null data skips the insert.
        if (res is Resource.Success) res.data?.let {
            db.userDao().insert(arrayListOf(it))
        }
        res
    } else imageRes
}
