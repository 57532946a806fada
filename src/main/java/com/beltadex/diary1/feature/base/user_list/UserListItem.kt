/*
 * Holds one row of a paged user list: a user paired with an optional notification, chat room or
 * message, and it can be passed through an Android Parcel. The paging code identifies and orders
 * rows through the scored entry, whose value is the row key and whose score is the timestamp. The
 * display getters build the row's text and read state, checking the notification first and then
 * the room or message. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, and each nullable field is preceded by an int flag, 0 for null and 1 for present.
 */
package com.beltadex.diary1.feature.base.user_list

import android.os.Parcel
import android.os.Parcelable
import com.beltadex.diary1.database.model.ChatRoom
import com.beltadex.diary1.database.model.Message
import com.beltadex.diary1.database.model.Noti
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.enums.NotiTypeEnum
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry

data class UserListItem(val id: Long?,
                        val scoredEntry: ScoredEntry,
                        val user: User,
                        val noti: Noti?,
                        val room: ChatRoom?,
                        val message: Message?) : Parcelable, PagedListItem {

    override fun pagedListId(): Long? {
        return id
    }

    override fun pagedListItemId(): Long {
        return scoredEntry.value
    }

    override fun pagedListItemTimestamp(): Long {
        // The score is converted with toLong, so the timestamp is only as precise as the score's
        // numeric type allows.
        return scoredEntry.score.toLong()
    }

    override fun arePagedListItemContentsTheSame(pagedListItem: PagedListItem): Boolean {
        // The cast throws ClassCastException if a different PagedListItem type is passed in.
        // Otherwise this is data-class equality across all six constructor fields, so a change in
        // the user, notification, room or message counts as changed content.
        return this == pagedListItem as UserListItem
    }

    /**
     * Mirrors writeToParcel: an optional id, then scoredEntry and user with no flag, then noti,
     * room and message, each read only when its flag int is not 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        ScoredEntry.CREATOR.createFromParcel(parcel),
        User.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Noti.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ChatRoom.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Message.CREATOR.createFromParcel(parcel))

    val userId get() = user.userId

    /**
     * Returns an empty string when the user has no avatar, so callers never receive null.
     */
    val avatar get() = user.userAvatar ?: ""

    val title get() = user.userName

    /**
     * A notification whose type matches one of the listed codes returns that type's fixed text. A
     * notification with any other type falls through to the message text. For example, a FOLLOW
     * notification alongside a message yields the follow text, while an unmatched type with the
     * same message yields the message's text. When there is no notification and no message, the
     * result is null.
     */
    val content: String? get() {
        noti?.run {
            when {
                this.notiType == NotiTypeEnum.FOLLOW.code -> {
                    return "关注了你"
                }
                this.notiType == NotiTypeEnum.FAVOURITE.code -> {
                    return "赞了你的日志"
                }
                this.notiType == NotiTypeEnum.MATCH.code -> {
                    return "和你匹配"
                }
                this.notiType == NotiTypeEnum.BAN_USER_AVATAR.code -> {
                    return "你的头像因违规已被重置"
                }
                this.notiType == NotiTypeEnum.BAN_USER_BACKGROUND.code -> {
                    return "你的个性背景因违规已被重置"
                }
                this.notiType == NotiTypeEnum.BAN_USER_NAME.code -> {
                    return "你的用户名因违规已被重置"
                }
                this.notiType == NotiTypeEnum.BAN_USER_SIGNATURE.code -> {
                    return "你的个性签名因违规已被重置"
                }
                this.notiType == NotiTypeEnum.BAN_POST.code -> {
                    return "你的日记因违规已被删除"
                }
                this.notiType == NotiTypeEnum.BAN_USER.code -> {
                    return "你的账号因违规已被禁用"
                }
                this.notiType == NotiTypeEnum.BAN_POST_NOW.code -> {
                    return "你的日记因违规已从主页移除"
                }
                else -> Unit
            }
        }

        message?.run {
            return this.messageText
        }

        return null
    }

    /**
     * The notification takes precedence, and it is read when its status is 1, whatever the room
     * holds. Without a notification, a room is read when its unread count is 0. Null means there
     * is nothing to judge by.
     */
    val read: Boolean? get() {
        noti?.run {
            return this.notiStatus == 1
        }

        room?.run {
            return this.roomUnreadCount == 0
        }

        return null
    }

    val follow: Boolean? get() {
        return user.userIsFollow
    }

    val match: Boolean? get() {
        return user.userIsMatch
    }

    /**
     * The write order is id, scoredEntry, user, noti, room, message. The flags argument is
     * ignored, and 0 is passed down to each nested object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        scoredEntry.writeToParcel(parcel, 0)
        user.writeToParcel(parcel, 0)
        if (noti == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            noti.writeToParcel(parcel, 0)
        }
        if (room == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            room.writeToParcel(parcel, 0)
        }
        if (message == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            message.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserListItem> {
            override fun createFromParcel(parcel: Parcel): UserListItem {
                return UserListItem(parcel)
            }

            override fun newArray(size: Int): Array<UserListItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
