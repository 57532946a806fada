/*
 * Backs both the my-posts list and the drafts list with one class, chosen by the draft flag. The
 * same flag picks the API endpoint for refresh and paging, the Room table that is cleared and
 * filled, and the DataSource factory that the paged list reads. Pages fetched by
 * MyPostBoundaryCallback go to the base class's handleSuccessfulLoadPage.
 */
package com.beltadex.diary1.feature.posts_my_post.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.Draft
import com.beltadex.diary1.database.model.MyPost
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.post_list.PostListRepository
import com.beltadex.diary1.feature.base.post_list.PostListResponse
import com.beltadex.diary1.feature.posts_my_post.paging.MyPostBoundaryCallback
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event

import java.util.concurrent.Executor

import retrofit2.Response

/**
 * Number of items the boundary callback requests per network page.
 */
private const val PAGE_SIZE = 20

class MyPostRepository(
    private val draft: Boolean,
    private val api: DiaryApi,
    private val db: AppDatabase,
    private val ioExecutor: Executor
) : PostListRepository(db) {

    override val isDraft: Boolean
        get() = draft

    override fun getBoundaryCallback(refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>): PagedListBoundaryCallback? {
        // A new callback is built on each call, with the same draft flag, so its pages come from
        // the same endpoint as getRefreshResponse.
        return MyPostBoundaryCallback(draft, api, ioExecutor, ::handleSuccessfulLoadPage, PAGE_SIZE)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        return if (!draft) api.myPosts(pagedListParam) as Response<SR<PagedListResponse>>
        else api.drafts(pagedListParam) as Response<SR<PagedListResponse>>
    }

    override suspend fun clearPagedList() {
        // Clears only the table for this mode, so refreshing drafts leaves stored my-posts rows
        // untouched.
        if (draft) db.draftDao().clear() else db.myPostDao().clear()
    }

    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {
        // Smart-casts for the rest of the method; a null or non-PostListResponse page throws
        // ClassCastException here.
        pagedListResponse as PostListResponse
        if (draft) {
            db.draftDao()
                .insert(pagedListResponse.postList.map {
                    with(it) {
                        // Copies the post fields by position and sets the last two Draft columns
                        // to false and 0 for every inserted row.
                        Draft(postId, postStatus, postText, postImage, postCreateTime, postUserId, false, postType, 0)
                    }
                })
        } else {
            db.myPostDao()
                .insert(pagedListResponse.pagedList().map { MyPost(it.value, it.score) })
        }
    }

    /**
     * Reads from the same table that insertPagedListIntoDb writes in this mode, so inserted pages
     * show up in the list; the cast only widens the item type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> =
        if (!draft) db.myPostDao().queryPostListItemList() as DataSource.Factory<Int, PagedListItem>
        else db.draftDao().queryDraftList() as DataSource.Factory<Int, PagedListItem>
}
