/*
 * Holds one post as mapped from JSON by Gson, and lets it be passed between Android components
 * through a Parcel. writeToParcel writes the twelve fields in constructor order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two sequences must always
 * change together. The boolean travels as an int, and the nullable strings rely on Parcel's own
 * null-aware string encoding.
 */
package com.beltadex.diary1.database.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Post(
        @SerializedName("id")
        val postId: Long,

        @SerializedName("favourites")
        val postFavourites: Int,

        @SerializedName("text")
        val postText: String,

        @SerializedName("status")
        val postStatus: Int,

        @SerializedName("image" )
        val postImage: String?,

        @SerializedName("voice" )
        val postVoice: String?,

        @SerializedName("video" )
        val postVideo: String?,

        @SerializedName("userId")
        val postUserId: Long,

        @SerializedName("postType")
        val postType: Int,

        @SerializedName("timestamp" )
        val postCreateTime: Long,

        @SerializedName("isFavourite")
        val postIsFavourite: Boolean,

        @SerializedName("favouriteUsers")
        val postFavUsers: String?
): Parcelable {

        companion object {
                @JvmField val CREATOR: Parcelable.Creator<Post> = object : Parcelable.Creator<Post> {
                        // Reads are positional, so reordering, adding or removing a read here
                        // without the matching change in writeToParcel shifts every later value.
                        // postText is non-null in the type, so its read is asserted with !!.
                        override fun createFromParcel(source: Parcel): Post = Post(
                                source.readLong(),
                                source.readInt(),
                                source.readString()!!,
                                source.readInt(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readLong(),
                                source.readInt(),
                                source.readLong(),
                                source.readInt() != 0,
                                source.readString()
                        )
                        // Returns an array of the requested size with every slot null, as the
                        // Parcelable.Creator contract expects.
                        override fun newArray(size: Int): Array<Post?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeLong(postId)
                writeInt(postFavourites)
                writeString(postText)
                writeInt(postStatus)
                writeString(postImage)
                writeString(postVoice)
                writeString(postVideo)
                writeLong(postUserId)
                writeInt(postType)
                writeLong(postCreateTime)
                // Encodes the flag as 1 or 0, and createFromParcel treats any non-zero int as
                // true.
                writeInt((if (postIsFavourite) 1 else 0))
                writeString(postFavUsers)
        }
}
