package com.beltadex.diary1.database.model

import com.google.gson.annotations.SerializedName

// 나와 인연한 사람들
data class MyMatch(
    @SerializedName("value") var value: Long,
    @SerializedName("score") var score: Double
)
