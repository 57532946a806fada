/*
 * Account status codes, starting at 0; the label argument is not stored.
 */
package com.beltadex.diary1.feature.base.enums

enum class UserStatusEnum(val code: Int, name:String) {
    NORMAL(0, "正常"),
    BANNED(1, "已禁用"),
    TOBE_COMPLETE_INFO(2, "待完善信息"),
    CANCELED(3, "已注销")
}
