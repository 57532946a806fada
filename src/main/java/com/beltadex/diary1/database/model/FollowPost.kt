/*
 * Holds a value/score pair that Gson maps from keys of the same names.
 */
package com.beltadex.diary1.database.model

import com.google.gson.annotations.SerializedName

data class FollowPost(
    @field:SerializedName("value") var value: Long,
    @field:SerializedName("score") var score: Double
)
