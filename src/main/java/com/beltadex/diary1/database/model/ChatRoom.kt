/*
 * Holds one chat room record that Gson fills from the JSON keys id, peerUserId, unreadCount and
 * timestamp, and that can be passed through an Android Parcel. writeToParcel and Creator must stay
 * in step, and CREATOR is the static field that Android looks up to rebuild instances.
 */
package com.beltadex.diary1.database.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChatRoom (
    @field:SerializedName("id") val roomId: Long,
    @field:SerializedName("peerUserId") val roomPeerUserId: Long,
    @field:SerializedName("unreadCount") val roomUnreadCount: Int,
    @field:SerializedName("timestamp") val roomTimestamp: Long
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        parcel.writeLong(roomPeerUserId)
        parcel.writeInt(roomUnreadCount)
        parcel.writeLong(roomTimestamp)
    }

    override fun describeContents(): Int {
        // Returning 0 reports that the parcel holds no file descriptors.
        return 0
    }

    class Creator : Parcelable.Creator<ChatRoom> {
        override fun createFromParcel(`in`: Parcel): ChatRoom {
            // Reads long, long, int, long in the same order that writeToParcel writes them;
            // reordering either side would silently swap values such as roomId and roomPeerUserId.
            return ChatRoom(`in`.readLong(), `in`.readLong(), `in`.readInt(), `in`.readLong())
        }

        override fun newArray(size: Int): Array<ChatRoom?> {
            return arrayOfNulls(size)
        }


    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoom> = Creator()
    }
}
