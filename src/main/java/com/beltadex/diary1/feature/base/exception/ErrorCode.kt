/*
 * Fixed user-facing error message strings for network and server failures.
 */
package com.beltadex.diary1.feature.base.exception

object ErrorCode {

    const val NetworkError = "网络错误"
    const val ServerError = "服务器错误"
}
