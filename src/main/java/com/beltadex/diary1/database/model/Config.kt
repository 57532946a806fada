/*
 * Holds a key/value setting that Gson fills from paramKey and paramValue, and that is written to
 * and read from a Parcel as two strings in the same order.
 */
package com.beltadex.diary1.database.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Config(
    @field:SerializedName("paramKey") var name: String,
    @field:SerializedName("paramValue") var value: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Config> {
        override fun createFromParcel(`in`: Parcel): Config {
            // Both strings must be non-null, so a parcel that yields a null string throws here
            // instead of building a Config.
            return Config(`in`.readString()!!, `in`.readString()!!)
        }

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Config> = Creator()
    }
}
