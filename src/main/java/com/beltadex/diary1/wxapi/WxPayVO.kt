package com.beltadex.diary1.wxapi

/**
 * Result of a WeChat payment as WeChat reports it: errCode 0 is success, -1 failure, -2 cancel.
 */
data class WxPayVO(val errCode: Int, val errStr: String?)
