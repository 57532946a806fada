package com.beltadex.diary1.database.model

import com.google.gson.annotations.SerializedName

// 내 관심글 리스트
data class MyFav(
    @SerializedName("value") var value: Long,
    @SerializedName("score") var score: Double
)
