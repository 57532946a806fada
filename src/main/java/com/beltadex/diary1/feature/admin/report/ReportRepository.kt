/*
 * Loads report pages from DiaryApi into the local database, serves them back as a paged data
 * source, and submits new reports. The base PagedListRepository drives the flow. A refresh fetches
 * through getRefreshResponse, and ReportBoundaryCallback fetches further pages and passes each one
 * to handleSuccessfulLoadPage. Stored rows are read back through getDataSource.
 */
package com.beltadex.diary1.feature.admin.report

import androidx.lifecycle.LiveData
import androidx.paging.DataSource

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.admin.report.paging.ReportBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListRepository
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.ReportParam
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import com.beltadex.diary1.util.safeApiCall1

import java.util.concurrent.Executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Number of items requested per page, passed to ReportBoundaryCallback.
 */
private const val PAGE_SIZE = 20

class ReportRepository (
        private val api: DiaryApi,
        private val db: AppDatabase,
        private val ioExecutor: Executor
) : PagedListRepository(db) {

    /**
     * The submit call runs on the IO dispatcher, and safeApiCall1 turns its outcome into a
     * Resource.
     */
    suspend fun report(param : ReportParam): Resource<Any> = withContext(Dispatchers.IO){
        return@withContext safeApiCall1 { api.submitReport(param) }
    }



    override fun getBoundaryCallback(
            refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>
    ): PagedListBoundaryCallback =
            ReportBoundaryCallback(
                    api,
                    ioExecutor,
                    this::handleSuccessfulLoadPage,
                    PAGE_SIZE,
                    refreshNetworkStateEventLiveData
            )

    /**
     * An unchecked cast widens the report response to the base type so the shared refresh logic
     * can consume it.
     */
    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> =
            api.reports(pagedListParam) as Response<SR<PagedListResponse>>

    override suspend fun clearPagedList() {
        db.reportDao().clear()
    }

    /**
     * The same kind of cast exposes the report DAO's factory as a factory of generic paged items.
     */
    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> =
            db.reportDao().queryList() as DataSource.Factory<Int, PagedListItem>


    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {
    }

    override fun insertRelatedListIntoDb(pagedListResponse: PagedListResponse?) {
        // Any response reaching here must be a ReportListResponse; a null or differently typed one
        // makes the cast throw.
        with((pagedListResponse as ReportListResponse)){
            // Empty lists are skipped so no DAO insert runs for them; users and posts are written
            // before reports.
            if(userList.isNotEmpty()){
                db.userDao().insert(userList)
            }
            if(postList.isNotEmpty()){
                db.postDao().insert(postList)
            }
            if(reportList.isNotEmpty()){
                db.reportDao().insert(reportList)
            }
        }


    }
}
