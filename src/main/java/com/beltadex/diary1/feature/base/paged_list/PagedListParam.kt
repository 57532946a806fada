/*
 * Query values sent when requesting one page of the list.
 */
package com.beltadex.diary1.feature.base.paged_list

data class PagedListParam(
  val id: Long? = null,
  val pageIndex: Long,
  val pageSize: Int,
)
