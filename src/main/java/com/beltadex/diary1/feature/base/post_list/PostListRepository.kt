/*
 * Abstract base repository for post lists that writes each fetched page's posts and users into the
 * local database.
 */
package com.beltadex.diary1.feature.base.post_list

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.base.paged_list.PagedListRepository
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse

abstract class PostListRepository(private val db: AppDatabase) : PagedListRepository(db) {
    override fun insertRelatedListIntoDb(pagedListResponse: PagedListResponse?) {
        val postListResponse = pagedListResponse as PostListResponse
        // A response that is not a PostListResponse fails the cast. When isDraft is true, posts
        // are not stored and only users are written.
        if (postListResponse.postList.isNotEmpty() && !isDraft) {
            db.postDao().insert(postListResponse.postList)
        }
        if (postListResponse.userList.isNotEmpty()) {
            db.userDao().insert(postListResponse.userList)
        }
    }

    open val isDraft: Boolean = false
}

private const val PAGE_SIZE = 20
