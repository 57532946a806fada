/*
 * One page of DuiTangObject entries together with its paging counters.
 */
package com.beltadex.diary1.network.response

data class DuiTangData(
    val total: Int,  // 总的数量
    val next_start: Int, // 下一次的起始
    val more: Int, // 是否还有更多
    val limit: Int, // 当前的数量
    val object_list: List<DuiTangObject>
)
