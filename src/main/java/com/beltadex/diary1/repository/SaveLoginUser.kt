/*
 * Writes the logged-in user and their settings to the local database; both must be non-null, or
 * the !! throws.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.UserInfo

fun UserRepository.loginSuccessTransaction(info: UserInfo, api: DiaryApi, db: AppDatabase) {
    db.userDao().insert(listOf(info.user!!))
    db.settingsDao().insert(listOf(info.settings!!))
}
