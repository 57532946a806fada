/*
 * Ties the chat server API to the local Room database and to the IM SDK's TIMMessage type. Each
 * network call is wrapped by safeApiCall1, and its Resource result decides the local write.
 * Fetched pages are cached, and a sent message is stored first, then re-keyed or marked failed.
 * Deletions and new rooms are mirrored locally. MessageConverter maps stored Message rows and
 * TIMMessage objects both ways, using the login user id.
 */
package com.beltadex.diary1.repository

import androidx.room.withTransaction
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.converter.MessageConverter
import com.beltadex.diary1.database.model.ChatRoom
import com.beltadex.diary1.database.model.Message
import com.beltadex.diary1.feature.base.exception.ErrorCode
import com.beltadex.diary1.feature.base.user_list.UserListItem
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.IdParam
import com.beltadex.diary1.network.param.MessagePagedListParam
import com.beltadex.diary1.util.safeApiCall1
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMMessageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageRepository(private val api: DiaryApi, private val db: AppDatabase, private val ossRepository: OssRepository) {

    val unreadCountLiveData get() = 1

    /**
     * Fetches one page of the room held by userListItem, so room must be set. The page is passed
     * on as TIMMessages only after it is cached.
     */
    suspend fun getRemoteMessages(loginUserId: Long, userListItem: UserListItem, timestamp: Long, pageCount: Int
    ): Resource<List<TIMMessage>> {
        val response = safeApiCall1 {
            val param = MessagePagedListParam(userListItem.room!!.roomId, timestamp, pageCount)
            api.messages(param)
        }
        return when (response) {
            is Resource.Success -> {
                // Cache the fetched page locally before converting it
                if (response.data!!.messageList.isNotEmpty()) {
                    db.withTransaction {
                        db.messageDao().insert(response.data.messageList)
                    }
                }
                // Converts the list from the response itself rather than re-reading it from the
                // database.
                Resource.Success(MessageConverter.messages2TimMessages(loginUserId, response.data.messageList))
            }
            is Resource.Error -> response
            else -> Resource.Error(Exception("消息加载错误"))
        }
    }

    /**
     * Reads only the local cache, with no network call, and runs on the caller's dispatcher.
     */
    suspend fun getLocalMessages(loginUserId: Long, timestamp: Long, pageCount: Int): List<TIMMessage> {
        return db.messageDao().queryMessageList(timestamp, pageCount).let {
            MessageConverter.messages2TimMessages(loginUserId, it)
        }
    }

    /**
     * Stores the message locally, uploads media if needed, sends it and then updates the stored
     * row from the outcome.
     */
    suspend fun sendMessage(loginUserId: Long, userListItem: UserListItem, timMessage: TIMMessage): Resource<TIMMessage> = withContext(Dispatchers.IO) {
        var message: Message? = MessageConverter.timMessage2Message(userListItem, timMessage)

        if (message == null) {
            // A null result from the converter ends the call before anything is stored or sent.
            return@withContext Resource.Error(Exception("发送消息不能为空"))
        }
        // Storing before sending keeps the message locally even if the send fails, since the
        // failure paths later update this row to SendFail.
        db.messageDao().insert(arrayListOf(message))
        // Media messages are uploaded first so the sent message carries the remote url
        message = if (timMessage.type == TIMMessageType.Image || timMessage.type == TIMMessageType.Sound) {
            // If the upload fails, the message is still sent, but without a messageUrl and with
            // timMessage.url unchanged.
            ossRepository.uploadByLocalFilePath(timMessage.path).let {
                when (it) {
                    is Resource.Success -> {
                        timMessage.url = it.data
                        message!!.copy(messageUrl = it.data)
                    }
                    else -> {
                        message
                    }
                }
            }
        } else {
            message
        }
        safeApiCall1 {
            api.sendMessage(MessageConverter.message2MessageSendParam(null, message)!!)
        }.let {
            when (it) {
                is Resource.Success -> {
                    // The response carries the local id the row was stored under, so the row is
                    // re-keyed to the server's messageId.
                    db.messageDao().updateId(it.data!!.localMessageId, it.data.message.messageId)
                    Resource.Success(MessageConverter.message2TimMessage(loginUserId, it.data.message) ?: throw NullPointerException())
                }
                is Resource.Error -> {
                    // Marks the stored row as failed and passes the original error through
                    // unchanged.
                    db.messageDao().update(message!!.copy(messageStatus = TIMMessageStatus.SendFail.status))
                    it
                }
                else -> {
                    // Loading or RequireLogin results are also treated as a failed send and
                    // reported as a server error.
                    db.messageDao().update(message!!.copy(messageStatus = TIMMessageStatus.SendFail.status))
                    Resource.Error(Exception(ErrorCode.ServerError))
                }
            }
        }
    }


    suspend fun startConversation(param: IdParam): Resource<ChatRoom> = withContext(Dispatchers.IO) {
        safeApiCall1 {
            api.startConversation(param)
        }.let {
            if (it is Resource.Success) {
                // The room is cached only when the response carries one, but Success is returned
                // either way.
                it.data?.let { room -> db.roomDao().insert(listOf(room)) }
                Resource.Success(it.data)
            } else {
                it
            }
        }
    }


    /**
     * Deletes on the server first and removes the local row only if the server returns data. It
     * still returns Success(msg) when data is null.
     */
    suspend fun deleteMsg(msg: TIMMessage): Resource<TIMMessage> =
        withContext(Dispatchers.IO) {
            safeApiCall1 {
                api.deleteMessage(IdParam(msg.msgId.toLong()))
            }.let {
                when (it) {
                    is Resource.Success -> {
                        if (it.data != null) {
                            db.messageDao().deleteById(msg.msgId.toLong())
                        }
                        Resource.Success(msg)
                    }
                    is Resource.Error -> it
                    is Resource.Loading -> it
                    is Resource.RequireLogin -> it
                }
            }
        }


    /**
     * Empties only the room table; cached messages are left in place.
     */
    suspend fun clear() {
        withContext(Dispatchers.IO) {
            db.roomDao().clear()
        }
    }
}
