/*
 * Maps each payment channel to its integer code; the label is not kept.
 */
package com.beltadex.diary1.feature.base.enums

enum class PayTypeEnum(val code: Int, name:String) {
    WXPAY(1, "微信支付"),
    ALIPAY(2, "支付宝支付")
}
