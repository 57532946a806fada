/*
 * Translates chat messages between the IM SDK's TIMMessage, the Message entity stored by
 * MessageDao, and the MessageSendParam sent over the network. The entity keeps the SDK status as
 * its ordinal and the type as its numeric code, and the reverse conversion rebuilds the SDK object
 * from those numbers. The list helpers apply the single conversions element by element and drop
 * null results.
 */
package com.beltadex.diary1.database.converter

import com.beltadex.diary1.database.model.Message
import com.beltadex.diary1.feature.base.user_list.UserListItem
import com.beltadex.diary1.network.param.MessageSendParam
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageType
import timber.log.Timber

object MessageConverter {
    /**
     * The room id comes from the list item, so userListItem.room must be non-null or the !!
     * throws; a null message yields null.
     */
    fun timMessage2Message(userListItem: UserListItem, timMessage: TIMMessage?): Message? {
        if (timMessage == null) return null
        return Message(
            timMessage.msgId,
            userListItem.room!!.roomId,
            timMessage.status.ordinal,
            timMessage.sender,
            timMessage.timestamp,
            timMessage.type.value(),
            timMessage.text,
            timMessage.uuid,
            timMessage.path,
            timMessage.url,
            timMessage.imageFormat,
            timMessage.duration
        )
    }

    /**
     * isSelf compares the sender string with the login id, so loginUserId 42 and sender "42" gives
     * true.
     */
    fun message2TimMessage(loginUserId: Long, message: Message?): TIMMessage? {
        if (message == null) return null
        val timMsg = TIMMessage()
        timMsg.type = TIMMessageType.getTypeByCode(message.messageType)
        timMsg.sender = message.messageSender
        timMsg.isSelf = message.messageSender == loginUserId.toString()
        timMsg.setStatus(message.messageStatus)
        timMsg.msgId = message.messageId
        timMsg.timestamp = message.messageTimestamp
        // Text copies the text, Image copies uuid, url and format, and Sound copies uuid, url and
        // duration; any other type keeps only the common id, sender, status and timestamp and is
        // logged as an error.
        when (timMsg.type) {
            TIMMessageType.Text -> {
                timMsg.text = message.messageText
            }
            TIMMessageType.Image -> {
                timMsg.uuid = message.messageUuid
                timMsg.url = message.messageUrl
                timMsg.imageFormat = message.messageImageFormat
            }
            TIMMessageType.Sound -> {
                timMsg.uuid = message.messageUuid
                timMsg.url = message.messageUrl
                timMsg.duration = message.messageVoiceDuration
            }
            else -> Timber.e("should never be here")
        }
        return timMsg
    }

    /**
     * Null input gives null here, while messages2TimMessages below gives an empty list.
     */
    fun timMessages2Messages(userListItem: UserListItem, timMessages: List<TIMMessage>?): List<Message>? {
        if (timMessages == null) return null
        val list = mutableListOf<Message>()
        timMessages.forEach {
            val convert = MessageConverter.timMessage2Message(userListItem, it)
            if (convert != null) list.add(convert)
        }
        return list
    }

    fun messages2TimMessages(loginUserId: Long, messages: List<Message>?): List<TIMMessage> {
        if (messages == null) return mutableListOf()
        val list = mutableListOf<TIMMessage>()
        messages.forEach {
            val convert = message2TimMessage(loginUserId, it)
            if (convert != null) list.add(convert)
        }
        return list
    }

    /**
     * Elvis binds tighter than &&, so this is true only for a non-null string of exactly 7
     * characters: "abcdefg" gives true, while null or "abc" gives false.
     */
    fun isUuid(uuid: String?): Boolean =
        uuid?.isNotEmpty() ?: false && uuid?.length == 7

    /**
     * peerId is passed through as given and may be null; a null message gives null.
     */
    fun message2MessageSendParam(peerId: Long?, message: Message?): MessageSendParam? {
        if (message == null) return null
        return MessageSendParam(
            message.messageId,
            message.messageRoomId,
            message.messageType,
            peerId,
            message.messageText,
            message.messageUuid,
            message.messageUrl,
            message.messageImageFormat,
            message.messageVoiceDuration
        )
    }
}
