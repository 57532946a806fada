/*
 * Holds one page of system notifications: the scored entries that the paging base reads as the
 * page, and the notification records stored alongside them.
 */
package com.beltadex.diary1.feature.sys_noti

import com.beltadex.diary1.database.model.SysNoti
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry

data class SysNotiListResponse(
    val scoredEntryList: List<ScoredEntry>,
    val sysNotiList: List<SysNoti>
) : PagedListResponse {

    override fun pagedList(): List<ScoredEntry> = scoredEntryList

    override fun id(): Long? = null
}
