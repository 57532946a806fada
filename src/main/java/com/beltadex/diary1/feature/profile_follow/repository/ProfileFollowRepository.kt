/*
 * Caches the own-follow list in the database. Pages come from ProfileFollowBoundaryCallback or a
 * refresh call and are written as MyFollow rows. The DAO's DataSource over that table feeds the
 * paged list, and the base UserListRepository decides when each hook runs.
 */
package com.beltadex.diary1.feature.profile_follow.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.MyFollow
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.user_list.UserListRepository
import com.beltadex.diary1.feature.profile_follow.paging.ProfileFollowBoundaryCallback
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import java.util.concurrent.Executor
import retrofit2.Response

/**
 * Number of items requested per network page, passed to the boundary callback.
 */
private const val PAGE_SIZE = 20

//自己的关注列表
class ProfileFollowRepository(
    private val api: DiaryApi,
    private val db: AppDatabase,
    private val ioExecutor: Executor
) : UserListRepository(db) {

    /**
     * Loaded pages are handed to the base class's handleSuccessfulLoadPage, passed as a function
     * reference.
     */
    override fun getBoundaryCallback(refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>): PagedListBoundaryCallback {
        return ProfileFollowBoundaryCallback(
            api,
            ioExecutor,
            ::handleSuccessfulLoadPage,
            PAGE_SIZE
        )
    }

    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        return api.myFollows(pagedListParam) as Response<SR<PagedListResponse>>
    }

    /**
     * Removes every cached follow row through the DAO.
     */
    override suspend fun clearPagedList() {
        return db.myFollowDao().clear()
    }

    /**
     * A null response, null list or empty list writes nothing. Otherwise each scored entry becomes
     * a MyFollow of its value and score, so three entries insert three rows in one call.
     */
    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {
        pagedListResponse?.pagedList()?.let {
            if (it.isNotEmpty()) {
                db.myFollowDao().insert(it.map { scoredEntry ->
                    MyFollow(
                        scoredEntry.value,
                        scoredEntry.score
                    )
                })
            }
        }
    }

    /**
     * Items are read from the database, not the network, so the list shows whatever
     * insertPagedListIntoDb has stored.
     */
    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> {
        return db.myFollowDao().queryUserListItemList() as DataSource.Factory<Int, PagedListItem>
    }
}
