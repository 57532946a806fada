/*
 * Server reply carrying one page of ScoredEntry rows and an optional id.
 */
package com.beltadex.diary1.feature.base.paged_list

interface PagedListResponse {
  fun id(): Long?

  fun pagedList(): List<ScoredEntry>
}
