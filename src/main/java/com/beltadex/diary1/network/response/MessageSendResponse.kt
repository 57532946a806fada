/*
 * Pairs a localMessageId string with the Message model it goes with.
 */
package com.beltadex.diary1.network.response

import com.beltadex.diary1.database.model.Message

data class MessageSendResponse(val localMessageId: String,val message: Message)
