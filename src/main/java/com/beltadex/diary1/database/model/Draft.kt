/*
 * Holds a post record that Gson maps from JSON keys to differently named properties; unlike
 * ChatRoom, Config and Favourite it has no Parcel support, and postImage is its only nullable
 * field.
 */
package com.beltadex.diary1.database.model

import com.google.gson.annotations.SerializedName

data class Draft(
    @SerializedName("id")
    val postId: Long,
    @SerializedName("status")
    val postStatus: Int,
    @SerializedName("text")
    val postText: String,
    @SerializedName("image")
    val postImage: String?,
    @SerializedName("timestamp")
    val postCreateTime: Long,
    @SerializedName("userId")
    val postUserId: Long,
    @SerializedName("isFavourite")
    val postIsFavourite: Boolean,
    @SerializedName("postType")
    val postType: Int,
    @SerializedName("favourites")
    val postFavourites: Int
)
