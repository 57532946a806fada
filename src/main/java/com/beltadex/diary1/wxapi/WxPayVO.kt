package com.beltadex.diary1.wxapi

/**
 * A WeChat pay result, posted to DiaryApplication.wxPayTrigger by WXPayEntryActivity.
 * errCode 0 is success.
 */
data class WxPayVO(val errCode: Int)
