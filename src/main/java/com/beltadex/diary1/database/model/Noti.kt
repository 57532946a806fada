/*
 * Holds one notification record with Gson field names and Parcelable support for Android Parcels.
 * writeToParcel and the private Parcel constructor must agree on field order, and the nullable
 * post id is preceded by an Int presence flag because a plain Long slot cannot carry null.
 */
package com.beltadex.diary1.database.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Noti(
    @SerializedName("id") val notiId: Long,
    @SerializedName("notiType") val notiType: Int,
    @SerializedName("userId") val notiUserId: Long,
    @SerializedName("status") val notiStatus: Int,
    @SerializedName("timestamp") val notiTimestamp: Long,
    @SerializedName("postId") val notiPostId : Long?,
    @SerializedName("title") val notiTitle : String?,
    @SerializedName("body") val notiBody: String?
) : Parcelable {
    /**
     * Reads mirror writeToParcel: a post id of 42 arrives as flag 1 then 42, while null arrives as
     * flag 0 alone, so no Long is read and the next read is the title.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString()
    )

    companion object CREATOR : Parcelable.Creator<Noti> {
        override fun createFromParcel(parcel: Parcel): Noti {
            return Noti(parcel)
        }

        override fun newArray(size: Int): Array<Noti?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(notiId)
        parcel.writeInt(notiType)
        parcel.writeLong(notiUserId)
        parcel.writeInt(notiStatus)
        parcel.writeLong(notiTimestamp)
        // presence flag precedes the optional post id
        if (notiPostId != null) {
            parcel.writeInt(1)
            // The null check above smart-casts notiPostId to Long here.
            parcel.writeLong(notiPostId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(notiTitle)
        parcel.writeString(notiBody)
    }
}
