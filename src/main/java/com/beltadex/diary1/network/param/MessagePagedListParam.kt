/*
 * Groups a room id, a Long page index and an Int page size into one value.
 */
package com.beltadex.diary1.network.param

data class MessagePagedListParam(val roomId: Long, val pageIndex: Long, val pageSize: Int)
