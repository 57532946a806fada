/*
 * Defines one page of a user list as returned to the paging code. Scored entries give the page's
 * order and timestamps, users are always present, and notifications, rooms and messages are
 * optional. id() and pagedList() expose the id and entries through the PagedListResponse
 * interface. In the Parcel format, a nullable id gets a presence flag, every list is prefixed by
 * its size, and nullable lists also get a presence flag before the size. The Parcel constructor
 * must read exactly what writeToParcel writes, in the same order.
 */
package com.beltadex.diary1.feature.base.user_list

import android.os.Parcel
import android.os.Parcelable
import com.beltadex.diary1.database.model.ChatRoom
import com.beltadex.diary1.database.model.Message
import com.beltadex.diary1.database.model.Noti
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry

data class UserListResponse(val id: Long?,
                            val scoredEntryList: List<ScoredEntry>,
                            val notiList: List<Noti>?,
                            val roomList: List<ChatRoom>?,
                            val userList: List<User>,
                            val messageList: List<Message>?) : Parcelable, PagedListResponse {

    override fun id(): Long? {
        return id
    }

    override fun pagedList(): List<ScoredEntry> {
        return scoredEntryList
    }

    /**
     * Reads mirror writeToParcel. For a null notiList, a single 0 is read and no size follows. For
     * an empty notiList, 1 and then 0 are read, which yields an empty list rather than null.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            mutableListOf<ScoredEntry>().apply {
                // repeat runs the reader size times. A size of 0 gives an empty list and consumes
                // nothing further.
                repeat(parcel.readInt()) { this.add(ScoredEntry.CREATOR.createFromParcel(parcel)) }
            },
            if (parcel.readInt() == 0) null else mutableListOf<Noti>().apply {
                repeat(parcel.readInt()) { this.add(Noti.CREATOR.createFromParcel(parcel)) }
            },
            if (parcel.readInt() == 0) null else mutableListOf<ChatRoom>().apply {
                repeat(parcel.readInt()) { this.add(ChatRoom.CREATOR.createFromParcel(parcel)) }
            },
            mutableListOf<User>().apply {
                repeat(parcel.readInt()) { this.add(User.CREATOR.createFromParcel(parcel)) }
            },
            if (parcel.readInt() == 0) null else mutableListOf<Message>().apply {
                repeat(parcel.readInt()) { this.add(Message.CREATOR.createFromParcel(parcel)) }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        // Required lists have no presence flag, only a size, because they can never be null.
        parcel.writeInt(scoredEntryList.size)
        scoredEntryList.forEach { it.writeToParcel(parcel, 0) }
        if (notiList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(notiList.size)
            notiList.forEach { it.writeToParcel(parcel, 0) }
        }
        if (roomList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(roomList.size)
            roomList.forEach { it.writeToParcel(parcel, 0) }
        }
        // userList is written between roomList and messageList. Moving it would misalign every
        // field read after it in the constructor.
        parcel.writeInt(userList.size)
        userList.forEach { it.writeToParcel(parcel, 0) }
        if (messageList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(messageList.size)
            // The flags argument is not forwarded, and each element is written with 0.
            messageList.forEach { it.writeToParcel(parcel, 0) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserListResponse> {
            override fun createFromParcel(parcel: Parcel): UserListResponse {
                return UserListResponse(parcel)
            }

            override fun newArray(size: Int): Array<UserListResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
