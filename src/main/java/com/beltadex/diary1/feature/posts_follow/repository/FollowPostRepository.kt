/*
 * Keeps followed posts in the local database: pages from api.followPosts are inserted through the
 * follow-post DAO, and the list pages from a DataSource factory over the same DAO. The boundary
 * callback fetches further pages and passes them to the inherited handleSuccessfulLoadPage, while
 * refresh calls the same endpoint and clearPagedList empties the stored posts.
 */
package com.beltadex.diary1.feature.posts_follow.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.FollowPost
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.post_list.PostListRepository
import com.beltadex.diary1.feature.posts_follow.paging.FollowPostBoundaryCallback
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event

import java.util.concurrent.Executor

import retrofit2.Response

/**
 * Network page size passed to the boundary callback.
 */
internal const val PAGE_SIZE = 20

class FollowPostRepository(
    private val api: DiaryApi,
    private val db: AppDatabase,
    private val ioExecutor: Executor
) : PostListRepository(db) {

    /**
     * A new callback is built on each call, and the refresh state argument is ignored.
     */
    override fun getBoundaryCallback(
        refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>> // Unused
    ): PagedListBoundaryCallback =
        FollowPostBoundaryCallback(
            api,
            ioExecutor,
            ::handleSuccessfulLoadPage,
            PAGE_SIZE
        )

    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> =
        api.followPosts(pagedListParam) as Response<SR<PagedListResponse>>

    override suspend fun clearPagedList() {
        db.followPostDao().clear()
    }

    /**
     * A null response, a null list or an empty list writes nothing; otherwise each item becomes a
     * FollowPost of its value and score, inserted in one batch.
     */
    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {
        pagedListResponse?.pagedList()
            ?.run {
                if (isNotEmpty()) {
                    map { FollowPost(it.value, it.score) }.run {
                        db.followPostDao().insert(this)
                    }
                }
            }
    }

    /**
     * Casts the DAO factory's item type to PagedListItem so the base repository can build the
     * paged list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> =
        db.followPostDao().queryPostListItemList() as DataSource.Factory<Int, PagedListItem>
}
