/*
 * Contract a row must meet to be paged: identity, a timestamp and content equality.
 */
package com.beltadex.diary1.feature.base.paged_list

interface PagedListItem {
  fun pagedListId(): Long?

  fun pagedListItemId(): Long

  fun pagedListItemTimestamp(): Long

  fun arePagedListItemContentsTheSame(pagedListItem: PagedListItem): Boolean
}
