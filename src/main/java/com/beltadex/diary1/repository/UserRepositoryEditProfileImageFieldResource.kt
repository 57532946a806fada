/*
 * Builds a ProfileEditParam from the edited field's code and the upload result, sends it to
 * editProfile, and returns the raw Retrofit response.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.ProfileEditImageFieldParam
import com.beltadex.diary1.network.param.ProfileEditParam
import com.beltadex.diary1.network.response.SR
import retrofit2.Response

/**
 * Throws unless uploadResource is a Resource.Success carrying a non-null String, so callers must
 * check for success first.
 */
suspend fun userRepositoryEditProfileImageFieldResource(api: DiaryApi, param: ProfileEditImageFieldParam, uploadResource: Resource<*>): Response<SR<User>> {
    return api.editProfile(
        ProfileEditParam(
            param.field.code,
            (uploadResource as Resource.Success<*>).data!! as String
        )
    )
}
