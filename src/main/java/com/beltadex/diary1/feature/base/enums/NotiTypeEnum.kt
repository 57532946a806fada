/*
 * Maps notification kinds to integer codes. The second argument is a plain constructor parameter,
 * not a property, so only `code` is readable.
 */
package com.beltadex.diary1.feature.base.enums

enum class NotiTypeEnum(val code: Int, name:String) {
    FOLLOW(1, "关注"),
    FAVOURITE(2, "点赞"),
    MATCH(3, "匹配"),
    PAY(4, "支付"),
    PROMOTE(5, "推广兑换"),
    BAN_USER_AVATAR(71, ""),
    BAN_USER_BACKGROUND(72, ""),
    BAN_USER_NAME(73, ""),
    BAN_USER_SIGNATURE(74, ""),
    BAN_POST(75, ""),
    BAN_USER(76, ""),
    BAN_POST_NOW(77, "")
}
