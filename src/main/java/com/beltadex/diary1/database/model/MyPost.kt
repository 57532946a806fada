/*
 * Pairs a Long value with a Double score, both mapped by Gson.
 */
package com.beltadex.diary1.database.model

import com.google.gson.annotations.SerializedName

data class MyPost(
    @SerializedName("value") var value: Long,
    @SerializedName("score") var score: Double
)
