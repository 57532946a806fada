/*
 * Holds a user profile mapped from JSON by Gson and carries it through Parcels. writeToParcel and
 * createFromParcel must match field by field. Types with no direct Parcel writer get an encoding:
 * the nullable Int gets a presence flag, each Boolean becomes a 1/0 Int, and the Date goes through
 * Serializable. Adding or moving a field means changing both methods in the same way.
 */
package com.beltadex.diary1.database.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class User(
    @SerializedName("userId") val userId: Long,
    @SerializedName("status") val userStatus: Int,
    @SerializedName("username") val userName: String,
    @SerializedName("avatar") val userAvatar: String?,
    @SerializedName("background") val userBackground: String?,
    @SerializedName("signature") val userSignature: String?,
    @SerializedName("follows") val userFollows: Int,
    @SerializedName("posts") val userPosts: Int,
    @SerializedName("sex") val userSex: Int?,
    @SerializedName("timestamp") val userCreateTime: Long,
    @SerializedName("isFollow") val userIsFollow: Boolean = false,
    @SerializedName("isMatch") val userIsMatch: Boolean = false,
    @SerializedName("isBlock") val userIsBlock: Boolean = false,
    @SerializedName("vipExpire") val userVipExpire: Date?,
    @SerializedName("isVip") val userIsVip: Boolean = false,
    @SerializedName("test") val userTest: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order. Any change here breaks reading of everything that
     * follows unless createFromParcel changes to match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.userId)
        parcel.writeInt(this.userStatus)
        parcel.writeString(this.userName)
        parcel.writeString(this.userAvatar)
        parcel.writeString(this.userBackground)
        parcel.writeString(this.userSignature)
        parcel.writeInt(this.userFollows)
        parcel.writeInt(this.userPosts)
        // presence flag, followed by the value only when present
        if (this.userSex != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.userSex)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(this.userCreateTime)
        // Writes 1 for true and 0 for false. The reader uses != 0, so any non-zero Int reads back
        // as true.
        parcel.writeInt(if (this.userIsFollow == true) 1 else 0)
        parcel.writeInt(if (this.userIsMatch == true) 1 else 0)
        parcel.writeInt(if (this.userIsBlock == true) 1 else 0)
        // Serializable encoding allows a null expiry. The reader casts the result back to Date?.
        parcel.writeSerializable(this.userVipExpire)
        parcel.writeInt(if (this.userIsVip == true) 1 else 0)
        parcel.writeInt(this.userTest)
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Only userName uses !!, because it is the only non-null String written. The other
            // three strings may come back as null.
            return User(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) {
                    // A 0 flag means no value int follows. The next read is then the creation-time
                    // Long.
                    null
                } else {
                    // Runs only after a non-zero flag. For example, userSex 2 was written as the
                    // ints 1 then 2, and reads back as 2.
                    parcel.readInt()
                },
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readSerializable() as Date?,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

}
