/*
 * Integer codes for socket message kinds; the label is not stored.
 */
package com.beltadex.diary1.feature.base.enums

enum class SocketMessageTypeEnum(val code: Int, name: String) {
    NOTI(1, "通知"),
    NEW_ROOM(2, "新会话"),
    MESSAGE(3, "消息"),
    MATCH(4, "匹配")
}
