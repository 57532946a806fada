/*
 * Wraps the diary network API, the Room database and the session store behind suspend calls for
 * the UI layer. Most request methods switch to the IO dispatcher and return a helper's Resource
 * unchanged. The login and user-info success paths run a database transaction with the received
 * user info first, and only then update session fields such as the login id, token and admin flag.
 * Image edits upload through the OSS repository first and call the API only when that upload
 * succeeded.
 */
package com.beltadex.diary1.repository

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.room.withTransaction
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.user_list.UserListItem
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.IdAndTypeParam
import com.beltadex.diary1.network.param.LoginParam
import com.beltadex.diary1.network.param.ProfileEditImageFieldParam
import com.beltadex.diary1.network.param.ProfileEditParam
import com.beltadex.diary1.network.param.RegisterByEmailParam
import com.beltadex.diary1.network.param.ResetPasswordByEmailParam
import com.beltadex.diary1.network.param.SendResetPasswordEmailParam
import com.beltadex.diary1.network.param.UserCompleteUserInfoParam
import com.beltadex.diary1.network.response.LoginResponse
import com.beltadex.diary1.network.response.UserInfo
import com.beltadex.diary1.network.response.VersionInfo
import com.beltadex.diary1.util.safeApiCall1
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext

@Suppress("BlockingMethodInNonBlockingContext")
class UserRepository(
    internal val api: DiaryApi,
    internal val db: AppDatabase,
    val sessionManager: SessionManager,
    internal val ossRepository: OssRepository,
) {

    /**
     * The getter builds a new query from the current session user id on every read, so a LiveData
     * obtained earlier keeps following the previous user after loginUserId changes.
     */
    val selfLiveData: LiveData<User>
        get() = db.userDao().getUserByIdLiveData(sessionManager.loginUserId)

    /**
     * Each plain wrapper like this receives only the api, so the wrapper itself touches neither
     * the database nor the session.
     */
    suspend fun getVersion(): Resource<VersionInfo> = withContext(IO) {
        getVersionRequest(api)
    }

    suspend fun login(loginParam: LoginParam): Resource<LoginResponse> = withContext(IO) {
        loginRequest(api, loginParam)
    }

    suspend fun userInfo(): Resource<UserInfo> = withContext(IO) {
        userInfoRequest(api)
    }

    suspend fun registerByEmail(param: RegisterByEmailParam): Resource<LoginResponse> = withContext(IO) {
        registerByEmailRequest(api, param)
    }

    /**
     * Returns early when the response or its userInfo is null. The session is updated only after
     * the transaction returns. If user is null, the force-unwrap throws at that point, after the
     * transaction.
     */
    suspend fun loginSuccess(loginResponse: LoginResponse?) {
        val userInfo = loginResponse?.userInfo ?: return
        
        db.withTransaction {
            loginSuccessTransaction(userInfo, api, db)
        }

        sessionManager.run {
            loginUserId = userInfo.user!!.userId
            token = loginResponse.token
            admin = userInfo.isAdmin
            // Only a userTest of exactly 1 sets test to true; every other value gives false.
            test = (userInfo.user.userTest == 1)
        }
    }

    /**
     * Unlike loginSuccess, this leaves the token untouched and updates loginUserId and test only
     * when user is present, while admin is overwritten every time.
     */
    internal suspend fun infoSuccess(info: UserInfo?) {
        info ?: return

        db.withTransaction {
            infoSuccessTransaction(info, api)
        }
        info.user?.let {
            sessionManager.loginUserId = it.userId
            sessionManager.test = it.userTest == 1
        }
        sessionManager.admin = info.isAdmin
    }

    suspend fun sendEmailCode(param: SendResetPasswordEmailParam): Resource<Unit> = withContext(IO) {
        sendEmailCodeRequest(api, param)
    }
    
    suspend fun forgotPasswordByEmail(param: ResetPasswordByEmailParam): Resource<Any> = withContext(IO) {
        forgotPasswordByEmailRequest(api, param)
    }
    
    /**
     * A null imageUri throws before any upload. Any non-Success upload result is returned as is.
     * On success, the upload data becomes the avatar, and a successful response goes through
     * loginSuccess to refresh the database and session.
     */
    suspend fun completeUserInfo(imageUri: String?, userCompleteUserInfoParam: UserCompleteUserInfoParam): Resource<Any> = withContext(IO) {
        val uploadResource = ossRepository.uploadByUri(Uri.parse(imageUri!!))
        if (uploadResource !is Resource.Success) {
            return@withContext uploadResource
        }
        val resource = safeApiCall1 { api.completeInfo(userCompleteUserInfoParam.copy(avatar = uploadResource.data!!)) }
        if (resource is Resource.Success) {
            loginSuccess(resource.data)
        }
        resource
    }

    suspend fun editProfileTextField(param: ProfileEditParam): Resource<Any> = withContext(IO) {
        editProfileTextFieldRequest(api, param)
    }
    
    /**
     * Any non-Success upload result is returned without calling the API. The user from a
     * successful response, if present, is passed to the DAO insert.
     */
    suspend fun editProfileImageField(param: ProfileEditImageFieldParam): Resource<Any> = withContext(IO) {
        val uploadResource = ossRepository.uploadByUri(param.fileUri)
        if (uploadResource !is Resource.Success) {
            return@withContext uploadResource
        }
        // Saves the uploaded image URL as the new value of the edited profile field
        safeApiCall1 { userRepositoryEditProfileImageFieldResource(api, param, uploadResource) }
            .also { if (it is Resource.Success) it.data?.let { user -> db.userDao().insert(arrayListOf(user)) } }
    }
    
    fun getUserByIdLiveData(userId: Long): LiveData<User> {
        return db.userDao().getUserByIdLiveData(userId)
    }

    suspend fun toggleFollow(param: IdAndTypeParam): Resource<Any> = withContext(IO) {
        toggleFollowRequest(api, param)
    }

    suspend fun toggleBlock(param: IdAndTypeParam): Resource<Any> = withContext(IO) {
        toggleBlockRequest(api, param)
    }

    suspend fun queryUserListItem(userId: Long): UserListItem? = withContext(IO) {
        db.userDao().queryUserListItem(userId)
    }
}
