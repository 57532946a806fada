/*
 * Holds one user's notification opt-out flags, keyed by userId, with each flag stored as an Int
 * rather than a Boolean. Gson maps the fields from JSON, and the class can be passed through a
 * Parcel. writeToParcel writes userId as a long and then the four flags as ints, and CREATOR reads
 * them back in the same order, so both lists must stay aligned. The properties are var, so an
 * instance can be changed in place.
 */
package com.beltadex.diary1.database.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Settings(
        @SerializedName("userId")
        var userId: Long,

        @SerializedName("disableNotiFollow")
        var disableNotiFollow: Int,

        @SerializedName("disableNotiFavourite")
        var disableNotiFavourite: Int,

        @SerializedName("disableNotiMatch")
        var disableNotiMatch: Int,

        @SerializedName("disableNotiPromote")
        var disableNotiPromote: Int
) : Parcelable {
        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Settings> = object : Parcelable.Creator<Settings> {
                        // Reads userId, then the Follow, Favourite, Match and Promote flags,
                        // matching the write order below.
                        override fun createFromParcel(source: Parcel): Settings = Settings(
                                source.readLong(),
                                source.readInt(),
                                source.readInt(),
                                source.readInt(),
                                source.readInt()
                        )

                        override fun newArray(size: Int): Array<Settings?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeLong(userId)
                writeInt(disableNotiFollow)
                writeInt(disableNotiFavourite)
                writeInt(disableNotiMatch)
                writeInt(disableNotiPromote)
        }

}
