/*
 * Backs the post list of one user by tying each overridden PostListRepository hook to userId.
 * Network pages come from a UserPostBoundaryCallback, which hands results to
 * handleSuccessfulLoadPage. Refreshes call userPosts with the id swapped for userId. Clearing
 * deletes only that user's posts, and the local list is the post DAO's per-user data source
 * factory.
 */
package com.beltadex.diary1.feature.user_profile.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.post_list.PostListRepository
import com.beltadex.diary1.feature.user_profile.paging.UserPostBoundaryCallback
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import retrofit2.Response
import java.util.concurrent.Executor

/**
 * Passed to each new boundary callback as its network page size.
 */
private const val PAGE_SIZE = 20

class UserPostRepository(
    private val userId: Long,
    private val api: DiaryApi,
    private val db: AppDatabase,
    private val ioExecutor: Executor
) : PostListRepository(db) {

    override fun getBoundaryCallback(
        refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>
    ): PagedListBoundaryCallback {
        // A new callback is built on each call, bound to this repository's
        // handleSuccessfulLoadPage.
        return UserPostBoundaryCallback(
            userId,
            api,
            ioExecutor,
            ::handleSuccessfulLoadPage,
            PAGE_SIZE
        )
    }

    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {}

    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        // Refresh uses the same request shape as the boundary callback, so the first page and
        // later pages query the same user.
        val param = pagedListParam.copy(id = userId)
        return api.userPosts(param) as Response<SR<PagedListResponse>>
    }

    override suspend fun clearPagedList() {
        // Only that user's rows are deleted, so cached posts of other users stay in the database.
        db.postDao().clearByUserId(userId)
    }

    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> {
        return db.postDao().getUserPostsLocalLiveData(this.userId) as DataSource.Factory<Int, PagedListItem>
    }
}
