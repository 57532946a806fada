/*
 * Fills in the system-notification parts of the shared paged-list repository. Refreshes call
 * DiaryApi.sysNotis, and later pages come from a boundary callback that fetches 20 items at a time
 * on ioExecutor and passes each successful response to handleSuccessfulLoadPage. Stored rows are
 * cleared and read back through sysNotiDao, whose data source backs the list.
 */
package com.beltadex.diary1.feature.sys_noti

import androidx.lifecycle.LiveData
import androidx.paging.DataSource

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListRepository
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.sys_noti.paging.SysNotiBoundaryCallback
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event

import java.util.concurrent.Executor

import retrofit2.Response

/**
 * Network page size used by the boundary callback.
 */
private const val PAGE_SIZE = 20

class SysNotiRepository(
    private val api: DiaryApi,
    private val db: AppDatabase,
    private val ioExecutor: Executor
) : PagedListRepository(db) {

    override fun getBoundaryCallback(refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>): PagedListBoundaryCallback {
        return SysNotiBoundaryCallback(
            api = api,
            ioExecutor = ioExecutor,
            handleResponse = this::handleSuccessfulLoadPage,
            networkPageSize = PAGE_SIZE
        )
    }

    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        return api.sysNotis(pagedListParam) as Response<SR<PagedListResponse>>
    }

    override suspend fun clearPagedList() {
        db.sysNotiDao().clear()
    }

    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> {
        return db.sysNotiDao().querySysNotiList() as DataSource.Factory<Int, PagedListItem>
    }

    /**
     * The notification records are stored by insertRelatedListIntoDb instead, so nothing is
     * written here.
     */
    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {}

    override fun insertRelatedListIntoDb(pagedListResponse: PagedListResponse?) {
        // Expects a SysNotiListResponse, and the cast throws on anything else; an empty list skips
        // the DAO insert.
        if ((pagedListResponse as SysNotiListResponse).sysNotiList.isNotEmpty()) {
            db.sysNotiDao().insert(pagedListResponse.sysNotiList)
        }
    }
}
