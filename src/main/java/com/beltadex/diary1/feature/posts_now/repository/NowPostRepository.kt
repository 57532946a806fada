/*
 * Backs the now-posts paged list with the local database. The list reads now-post entries from the
 * database, while the boundary callback and refresh both fetch through nowPosts. Each response is
 * written as scored entries into the now-post table, plus its posts and users into the shared
 * tables. Clearing empties only the now-post table.
 */
package com.beltadex.diary1.feature.posts_now.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.NowPost
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListRepository
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.post_list.PostListResponse
import com.beltadex.diary1.feature.posts_now.paging.NowPostBoundaryCallback
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import retrofit2.Response
import java.util.concurrent.Executor

/**
 * Network page size handed to the boundary callback.
 */
private const val PAGE_SIZE = 20

class NowPostRepository(
    private val api: DiaryApi,
    private val db: AppDatabase,
    private val ioExecutor: Executor
) : PagedListRepository(db) {

    override fun getBoundaryCallback(refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>): PagedListBoundaryCallback {
        // handleSuccessfulLoadPage becomes the callback's response handler; the refresh-state
        // LiveData argument is not used.
        return NowPostBoundaryCallback(
            api, ioExecutor, ::handleSuccessfulLoadPage, PAGE_SIZE
        )
    }

    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        return api.nowPosts(pagedListParam) as Response<SR<PagedListResponse>>
    }

    override suspend fun clearPagedList() {
        db.nowPostDao().clear()
    }

    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {
        pagedListResponse?.pagedList()?.let {
            // A null or empty page inserts nothing; each scored entry becomes a NowPost holding
            // its value and score.
            if (it.isNotEmpty()) {
                db.nowPostDao().insert(it.map { scoredEntry ->
                    NowPost(
                        scoredEntry.value,
                        scoredEntry.score
                    )
                })
            }
        }
    }

    override fun insertRelatedListIntoDb(pagedListResponse: PagedListResponse?) {
        (pagedListResponse as PostListResponse).let {
            val postList = it.postList
            if (postList.isNotEmpty()) {
                db.postDao().insert(postList)
            }
            val userList = it.userList
            if (userList.isNotEmpty()) {
                db.userDao().insert(userList)
            }
        }
    }

    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> {
        return db.nowPostDao().queryPostListItemList() as DataSource.Factory<Int, PagedListItem>
    }

}
