/*
 * Holds one page of post-list results: an optional id, the scored entries returned as the paged
 * list, and the posts and users stored by PostListRepository.
 */
package com.beltadex.diary1.feature.base.post_list

import com.beltadex.diary1.database.model.Post
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry

data class PostListResponse(val id: Long?,
                            val scoredEntryList: List<ScoredEntry>,
                            val postList: List<Post>,
                            val userList: List<User>) : PagedListResponse {
    override fun id(): Long? {
        return id
    }

    override fun pagedList(): List<ScoredEntry> {
        return scoredEntryList
    }
}
