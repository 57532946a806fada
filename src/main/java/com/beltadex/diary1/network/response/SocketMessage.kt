/*
 * One socket payload: an integer type plus nullable slots for a Noti, ChatRoom, Message, Post and
 * User list.
 */
package com.beltadex.diary1.network.response

import com.beltadex.diary1.database.model.ChatRoom
import com.beltadex.diary1.database.model.Message
import com.beltadex.diary1.database.model.Noti
import com.beltadex.diary1.database.model.Post
import com.beltadex.diary1.database.model.User

/**
 * Every payload field is nullable, so readers must null-check whichever field they use.
 */
data class SocketMessage(
    val type: Int,
    val noti: Noti?,
    val room: ChatRoom?,
    val message: Message?,
    val post: Post?,
    val userList: List<User>?
)
