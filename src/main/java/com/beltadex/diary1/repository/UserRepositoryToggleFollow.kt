/*
 * Sends a follow toggle for one user id. On a non-null success, it saves the returned user and
 * removes them from the list matching the request type, all in one Room transaction.
 */
package com.beltadex.diary1.repository

import androidx.room.withTransaction
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.enums.UserListItemTypeEnum
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.IdAndTypeParam
import com.beltadex.diary1.network.param.IdParam
import com.beltadex.diary1.util.safeApiCall1

/**
 * The caller always gets the API result unchanged, because the database writes run as a side
 * effect inside also.
 */
internal suspend fun UserRepository.toggleFollowRequest(api: DiaryApi, param: IdAndTypeParam): Resource<User> =
    safeApiCall1 {
        api.toggleFollow(IdParam(param.id))
    }.also {
        if (it is Resource.Success && (it.data != null)) {
            // The insert and the list removal commit together or not at all.
            db.withTransaction {
                db.userDao().insert(arrayListOf(it.data))
                // The user leaves the list the toggle was made from
                param.type?.let { type ->
                    when (type) {
                        // A null type, or any code other than these two, leaves both lists
                        // untouched.
                        UserListItemTypeEnum.USER_MY_FOLLOW.code -> {
                            db.myFollowDao().deleteById(param.id)
                        }
                        UserListItemTypeEnum.USER_MY_MATCH.code -> {
                            db.myMatchDao().deleteById(param.id)
                        }
                    }
                }
            }
        }
    }
