/*
 * Holds the fields of one message; only messageId, roomId and type are non-null.
 */
package com.beltadex.diary1.network.param

/**
 * Every argument must be passed, even as null, because no parameter has a default.
 */
data class MessageSendParam(val messageId: String,
                            val roomId: Long,
                            val type: Int,
                            val peerId: Long?,
                            val text: String?,
                            val uuid: String?,
                            val url: String?,
                            val imageFormat: Int?,
                            val voiceDuration: Long?
)
