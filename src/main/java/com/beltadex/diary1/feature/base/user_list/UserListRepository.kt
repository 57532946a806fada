/*
 * Provides an abstract base repository that saves the side data of a fetched user-list page into
 * the local database. insertRelatedListIntoDb casts the response to UserListResponse, so passing
 * any other response type, or null, throws. It then inserts messages, rooms and notifications
 * before users, skipping any list that is null or empty.
 */
package com.beltadex.diary1.feature.base.user_list

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.ChatRoom
import com.beltadex.diary1.database.model.Message
import com.beltadex.diary1.database.model.Noti
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.paged_list.PagedListRepository
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse

private const val PAGE_SIZE = 20

abstract class UserListRepository(private val db: AppDatabase) : PagedListRepository(db) {

    override fun insertRelatedListIntoDb(pagedListResponse: PagedListResponse?) {
        val userListResponse = pagedListResponse as UserListResponse

        val messageList = userListResponse.messageList
        // This is true only for a non-null, non-empty list. A null list makes the left side null,
        // which is not equal to false, so nothing is inserted.
        if (messageList?.isNullOrEmpty() == false) {
            db.messageDao().insert(messageList)
        }

        val roomList = userListResponse.roomList
        if (roomList?.isNullOrEmpty() == false) {
            db.roomDao().insert(roomList)
        }

        val notiList = userListResponse.notiList
        if (notiList?.isNullOrEmpty() == false) {
            db.notiDao().insert(notiList)
        }

        val userList = userListResponse.userList
        // userList is non-nullable, so only emptiness needs checking here.
        if (userList.isNotEmpty()) {
            db.userDao().insert(userList)
        }
    }
}
