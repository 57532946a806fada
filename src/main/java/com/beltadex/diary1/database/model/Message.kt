/*
 * Holds one chat message, with Gson names for JSON mapping and Parcelable support for passing it
 * through an Android Parcel. writeToParcel writes all twelve fields in declaration order, and the
 * private Parcel constructor reads them back in exactly that order, so adding, removing or
 * reordering a field means changing both together.
 */
package com.beltadex.diary1.database.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("id") val messageId: String,
    @SerializedName("roomId") val messageRoomId: Long,
    @SerializedName("status") val messageStatus: Int,
    @SerializedName("sender") val messageSender: String,
    @SerializedName("timestamp") val messageTimestamp: Long,
    @SerializedName("type") val messageType: Int,
    @SerializedName("text") val messageText: String?,
    @SerializedName("uuid") val messageUuid: String?,
    @SerializedName("path") val messagePath: String?,
    @SerializedName("url") val messageUrl: String?,
    @SerializedName("imageFormat") val messageImageFormat: Int,
    @SerializedName("voiceDuration") val messageVoiceDuration : Long
) : Parcelable {
    /**
     * Each read must match the write at the same position in writeToParcel; id and sender are
     * forced non-null with !!, so a parcel holding null in those slots throws here, while text,
     * uuid, path and url may come back null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong()
    )

    /**
     * Naming the companion CREATOR exposes it as the static field Android looks up when recreating
     * a Message from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            return Message(parcel)
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageId)
        parcel.writeLong(messageRoomId)
        parcel.writeInt(messageStatus)
        parcel.writeString(messageSender)
        parcel.writeLong(messageTimestamp)
        parcel.writeInt(messageType)
        parcel.writeString(messageText)
        parcel.writeString(messageUuid)
        parcel.writeString(messagePath)
        parcel.writeString(messageUrl)
        parcel.writeInt(messageImageFormat)
        parcel.writeLong(messageVoiceDuration)
    }
}
