/*
 * List row kinds, with codes grouped by tens: 11 and 12, then 21 to 24.
 */
package com.beltadex.diary1.feature.base.enums

enum class UserListItemTypeEnum(val code: Int) {
    NOTI(11),
    ROOM(12),

    USER_POST_FAV(21),
    USER_MY_FOLLOW(22),
    USER_MY_MATCH(23),
    USER_MY_BLOCK(24),
}
