/*
 * Each value carries a fixed code from 1 to 4, and the declaration order follows the codes.
 */
package com.beltadex.diary1.feature.base.enums

/**
 * The profile field an edit changes; code is the field the server's user update takes.
 */
enum class ProfileEditFieldEnum(val code: Int) {
    AVATAR(1),
    BACKGROUND(2),
    USERNAME(3),
    SIGNATURE(4)
}
