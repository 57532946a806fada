/*
 * Carries one page of reports from the network, together with the users and posts that come with
 * them.
 */
package com.beltadex.diary1.feature.admin.report

import com.beltadex.diary1.database.model.Post
import com.beltadex.diary1.database.model.Report
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry

data class ReportListResponse (
        val scoredEntryList: List<ScoredEntry>,
        val reportList: List<Report>,
        val userList: List<User>,
        val postList: List<Post>

) : PagedListResponse {
    /**
     * A null id comes back for every response.
     */
    override fun id(): Long? = null
    /**
     * Only the scored entries drive paging; the other lists are stored separately.
     */
    override fun pagedList(): List<ScoredEntry> = scoredEntryList

}
