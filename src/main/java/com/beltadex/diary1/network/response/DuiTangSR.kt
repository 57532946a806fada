/*
 * Outer wrapper that pairs a status code with one DuiTangData page.
 */
package com.beltadex.diary1.network.response

data class DuiTangSR(
    val status: Int,
    val data: DuiTangData
)
