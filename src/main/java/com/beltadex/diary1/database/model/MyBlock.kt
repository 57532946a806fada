package com.beltadex.diary1.database.model

import com.google.gson.annotations.SerializedName

// 차단한 사람
data class MyBlock(
    @SerializedName("value") var value: Long,
    @SerializedName("score") var score: Double
)
