/*
 * WeChat Pay order fields; package needs backquotes as a Kotlin keyword.
 */
package com.beltadex.diary1.feature.profile_vip

data class WxOrderInfo(
    val appId: String,
    val nonceStr: String,
    val `package`:String,
    val partnerId: String,
    val prepayId: String,
    val timeStamp: String,
    val sign: String
)
