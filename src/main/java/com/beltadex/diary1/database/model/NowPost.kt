/*
 * Pairs a Long value with a Double score, mapped by Gson names.
 */
package com.beltadex.diary1.database.model

import com.google.gson.annotations.SerializedName

data class NowPost(
    @SerializedName("value") var value: Long,
    @SerializedName("score") var score: Double
)
