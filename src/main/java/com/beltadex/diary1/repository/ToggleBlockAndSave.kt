/*
 * Toggles a block on the server for the given id, sending only the id. When the response carries a
 * user, it saves that user locally. For USER_MY_BLOCK lists, it also removes the id from the
 * my-block table.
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

suspend fun UserRepository.toggleBlockRequest(api: DiaryApi, param: IdAndTypeParam): Resource<User> {
    return when (val resource = safeApiCall1 { api.toggleBlock(IdParam(param.id)) }) {
        is Resource.Success -> {
            val data = resource.data
            if (data != null) {
                // The transaction makes the user insert and the my-block delete apply together or
                // not at all.
                db.withTransaction {
                    db.userDao().insert(arrayListOf(data))
                    when (param.type) {
                        UserListItemTypeEnum.USER_MY_BLOCK.code -> db.myBlockDao().deleteById(param.id)
                    }
                }
            }
            resource
        }
        else -> resource
    }
}
