/*
 * Report reasons, each with an integer code and a readable `desc` label.
 */
package com.beltadex.diary1.feature.base.enums

enum class ReportEnum(val code: Int, val desc:String) {
    A(1, "色情低俗"),
    B(2, "广告"),
    C(3, "骚扰/不文明语言"),
    D(4, "反动/政治敏感"),
    E(5, "暴力/恐怖/血腥"),
    F(6, "侵权/虚假信息"),
    Z(24, "其它")
}
