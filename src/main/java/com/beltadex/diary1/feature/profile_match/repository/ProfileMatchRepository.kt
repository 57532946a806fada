/*
 * Keeps the match list in the local database and fills it from the myMatches endpoint. Refreshes
 * and boundary loads both call that endpoint. Each successful page is turned into MyMatch rows and
 * inserted, and the paged UI reads those rows through the DAO's data source factory.
 */
package com.beltadex.diary1.feature.profile_match.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.MyMatch
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.user_list.UserListRepository
import com.beltadex.diary1.feature.profile_match.paging.ProfileMatchBoundaryCallback
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import retrofit2.Response
import java.util.concurrent.Executor

/**
 * Number of items the boundary callback asks for in each network page.
 */
private const val PAGE_SIZE = 20

class ProfileMatchRepository(
    private val api: DiaryApi,
    private val db: AppDatabase,
    private val ioExecutor: Executor
) : UserListRepository(db) {

    override fun getBoundaryCallback(refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>): PagedListBoundaryCallback {
        // Each call builds a new callback, which sends loaded pages to the inherited
        // handleSuccessfulLoadPage.
        return ProfileMatchBoundaryCallback(
            api,
            ioExecutor,
            this::handleSuccessfulLoadPage,
            PAGE_SIZE
        )

    }

    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        return api.myMatches(pagedListParam) as Response<SR<PagedListResponse>>
    }

    override suspend fun clearPagedList() {
        // Deletes every stored match row through the DAO.
        db.myMatchDao().clear()
    }

    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {
        val list = pagedListResponse?.pagedList()
        // A null response, a null list or an empty list returns here without writing to the
        // database.
        if (list.isNullOrEmpty()) return
        // Only value and score are kept from each item, so a page of 20 items becomes 20 MyMatch
        // rows.
        val toList = list.map { MyMatch(it.value, it.score) }
        db.myMatchDao().insert(toList)
    }

    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> {
        // The DAO's factory is cast to the PagedListItem element type the base repository works
        // with.
        return db.myMatchDao().queryUserListItemList() as DataSource.Factory<Int, PagedListItem>
    }
}
