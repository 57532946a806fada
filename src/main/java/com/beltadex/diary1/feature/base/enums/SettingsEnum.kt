/*
 * Integer codes for the settings that turn off each notification kind.
 */
package com.beltadex.diary1.feature.base.enums

enum class SettingsEnum(val code: Int) {
    disable_noti_follow(1),
    disable_noti_favourite(2),
    disable_noti_match(3),
    disable_noti_promote(4)
}
