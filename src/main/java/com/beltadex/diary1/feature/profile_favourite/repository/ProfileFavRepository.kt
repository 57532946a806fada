/*
 * Backs the favourites post list with the myFav table of AppDatabase and the myFavourites
 * endpoint. getRefreshResponse and the boundary callback both request myFavourites. Pages fetched
 * by the callback go to handleSuccessfulLoadPage. insertPagedListIntoDb stores items as MyFav
 * rows, getDataSource pages them back out of the same table, and clearPagedList empties it.
 */
package com.beltadex.diary1.feature.profile_favourite.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.MyFav
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.post_list.PostListRepository
import com.beltadex.diary1.feature.profile_favourite.paging.ProfileFavBoundaryCallback
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import retrofit2.Response
import java.util.concurrent.Executor

/**
 * Passed to the boundary callback as its network page size.
 */
private const val PAGE_SIZE = 20

class ProfileFavRepository(
    private val api: DiaryApi,
    private val db: AppDatabase,
    private val ioExecutor: Executor
) : PostListRepository(db) {

    override val isDraft = false

    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        return api.myFavourites(pagedListParam) as Response<SR<PagedListResponse>>
    }

    override fun getBoundaryCallback(refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>): PagedListBoundaryCallback {
        // The bound reference means pages loaded at the boundary go through this repository's
        // handleSuccessfulLoadPage. The LiveData argument is not passed on.
        return ProfileFavBoundaryCallback(api, ioExecutor, this::handleSuccessfulLoadPage, PAGE_SIZE)
    }

    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> {
        // Unchecked cast that presents the DAO factory as producing PagedListItem.
        return db.myFavDao().queryPostListItemList() as DataSource.Factory<Int, PagedListItem>
    }

    override suspend fun clearPagedList() {
        db.myFavDao().clear()
    }

    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {
        // A null response or a null pagedList inserts nothing, while an empty list reaches insert
        // with no elements.
        pagedListResponse?.pagedList()?.let {
            db.myFavDao().insert(it.map {
                // Only value and score are kept for each item. For example, an item with score 5
                // becomes MyFav(value, 5).
                MyFav(
                    it.value,
                    it.score
                )
            })
        }
    }

}
