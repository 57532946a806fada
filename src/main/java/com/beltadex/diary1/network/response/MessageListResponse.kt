/*
 * Wraps the list of database Message models returned in one reply.
 */
package com.beltadex.diary1.network.response

import com.beltadex.diary1.database.model.Message

data class MessageListResponse(val messageList: List<Message>)
