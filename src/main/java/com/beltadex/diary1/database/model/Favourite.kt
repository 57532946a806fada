/*
 * Records a favourite mark on a post, mapped by Gson and passed through a Parcel. The JSON userId
 * lands in value, and timestamp lands in score as a Double.
 */
package com.beltadex.diary1.database.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Favourite(
    @field:SerializedName("postId") val favouritePostId: Long,
    @field:SerializedName("userId") val value: Long,
    @field:SerializedName("timestamp") var score: Double
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(favouritePostId)
        parcel.writeLong(value)
        parcel.writeDouble(score)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Favourite> {
        override fun createFromParcel(`in`: Parcel): Favourite {
            // Reads long, long, double in the order writeToParcel writes them, so the
            // timestamp-based score keeps its fractional form.
            return Favourite(`in`.readLong(), `in`.readLong(), `in`.readDouble())
        }

        override fun newArray(size: Int): Array<Favourite?> {
            return arrayOfNulls(size)
        }


    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Favourite> = Creator()
    }
}
