/*
 * Caches the user carried in a user-info response and returns it; a null info or user yields null
 * and writes nothing.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.UserInfo

suspend fun UserRepository.infoSuccessTransaction(info: UserInfo?, api: DiaryApi): User? {
    return info?.let {
        it.user?.also { user -> db.userDao().insert(listOf(user)) }
    }
}
