package com.beltadex.diary1.database.model

import com.google.gson.annotations.SerializedName

// 내가 팔로우한 사람
data class MyFollow(
    @SerializedName("value") var value: Long,
    @SerializedName("score") var score: Double
)
