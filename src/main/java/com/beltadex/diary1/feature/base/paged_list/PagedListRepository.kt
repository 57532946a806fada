/*
 * fetchListing builds a Listing: Room's data source paged through LivePagedListBuilder, a subclass
 * boundary callback for further pages, and refresh and retry lambdas. The refresh LiveData is
 * created first so the boundary callback can share it. Refresh posts Loading, runs refreshSilence
 * on the IO dispatcher and posts the outcome. Subclasses supply the server call, the data source,
 * and the clear and insert steps.
 */
package com.beltadex.diary1.feature.base.paged_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.room.withTransaction
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.network.Listing
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import com.beltadex.diary1.util.safeApiCall1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Used both as the requested server page size and as the LivePagedListBuilder page size.
 */
private const val PAGE_SIZE = 20

/**
 * A list kept in Room and paged from it: the boundary callback loads further pages from the
 * server as the list runs out, and a refresh replaces the stored list with the first page.
 */
abstract class PagedListRepository(private val db: AppDatabase) {

    /**
     * May return null, in which case no boundary loading runs, the paging state is a fresh
     * LiveData that is never set, and retry does nothing.
     */
    abstract fun getBoundaryCallback(refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>): PagedListBoundaryCallback?

    abstract suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>>

    abstract suspend fun clearPagedList()

    abstract fun getDataSource(): DataSource.Factory<Int, PagedListItem>

    abstract fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?)

    /**
     * Does nothing by default; subclasses can override it to store related rows in the same
     * transaction as the page.
     */
    open fun insertRelatedListIntoDb(pagedListResponse: PagedListResponse?) {}

    suspend fun handleSuccessfulLoadPage(pagedListResponse: PagedListResponse?) {
        // Both inserts share one Room transaction, so either both are committed or neither is.
        db.withTransaction {
            insertPagedListIntoDb(pagedListResponse)
            insertRelatedListIntoDb(pagedListResponse)
        }
    }

    /**
     * Replaces the stored list with the server's first page, showing no network state.
     */
    suspend fun refreshSilence(): Resource<PagedListResponse> {
        // safeApiCall1 turns the call into a Resource, and only a Success touches the database, so
        // a failed refresh leaves the stored list as it was.
        val resource = safeApiCall1 { getRefreshResponse(PagedListParam(pageIndex = -1L, pageSize = PAGE_SIZE)) }
        if (resource is Resource.Success) {
            // Clearing and inserting commit together, so observers of the table are not shown the
            // emptied list in between.
            db.withTransaction {
                clearPagedList()
                handleSuccessfulLoadPage(resource.data)
            }
        }
        return resource
    }

    fun fetchListing(): Listing<PagedListItem> {
        val refreshNetworkStateEventLiveData = MutableLiveData<Event<NetworkState>>()
        val boundaryCallback = getBoundaryCallback(refreshNetworkStateEventLiveData)
        val pagedListLiveData = LivePagedListBuilder(getDataSource(), PAGE_SIZE)
            .setBoundaryCallback(boundaryCallback)
            .build()
        return Listing(
            pagedListLiveData = pagedListLiveData,
            pagingNetworkStateEventLiveData = boundaryCallback?.pagingNetworkStateEventLiveData ?: MutableLiveData(),
            refreshNetworkStateEventLiveData = refreshNetworkStateEventLiveData,
            refresh = {
                refreshNetworkStateEventLiveData.postValue(Event(NetworkState.Loading))
                GlobalScope.launch(Dispatchers.IO) {
                    // Loaded carries the first page's item count, or 0 when the response has no
                    // data; any resource that is neither Success nor Error becomes RequireLogin.
                    val state = when (val resource = refreshSilence()) {
                        is Resource.Success -> NetworkState.Loaded(resource.data?.pagedList()?.size ?: 0)
                        is Resource.Error -> NetworkState.Error(resource.exception)
                        else -> NetworkState.RequireLogin
                    }
                    // postValue is needed here because this code runs on an IO thread.
                    refreshNetworkStateEventLiveData.postValue(Event(state))
                }
            },
            retry = { boundaryCallback?.helper?.retryAllFailed() }
        )
    }
}
