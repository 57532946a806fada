/*
 * Loads pages from the backend when the paged list runs out of local items, and reports the state
 * of each request. onZeroItemsLoaded and onItemAtEndLoaded each queue a request on a
 * PagingRequestHelper, which runs at most one request of each type at a time. Each request
 * launches an IO coroutine that calls the subclass's abstract getPageResponse, with a timestamp as
 * pageIndex. Good data goes to handleResponse, and every outcome is recorded on the helper
 * callback, whose status feeds pagingNetworkStateEventLiveData.
 */
package com.beltadex.diary1.feature.base.paged_list

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.paging.PagingRequestHelper

import com.beltadex.diary1.feature.base.exception.ErrorCode
import com.beltadex.diary1.feature.base.exception.FrontException
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import com.beltadex.diary1.util.createStatusLiveData

import java.util.concurrent.Executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import retrofit2.Response

import timber.log.Timber

abstract class PagedListBoundaryCallback(
        private val api: DiaryApi,
        ioExecutor: Executor,
        private val handleResponse: suspend (PagedListResponse?) -> Unit,
        private val networkPageSize: Int) : PagedList.BoundaryCallback<PagedListItem>() {

    val helper = PagingRequestHelper(ioExecutor)
    /**
     * Built from the helper's request status, so the UI can show loading and failure for the
     * INITIAL and AFTER requests made here.
     */
    val pagingNetworkStateEventLiveData: LiveData<Event<NetworkState>> = helper.createStatusLiveData()

    /**
     * Database returned 0 items. We should query the backend for more items.
     */
    @MainThread
    override fun onZeroItemsLoaded() {
        super.onZeroItemsLoaded()
        // A second zero-items callback is dropped while an INITIAL request is still running. -1L
        // is sent as pageIndex for the first page.
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL) { helperCallback ->
            getPageResponse(-1L, helperCallback)
        }
    }

    abstract suspend fun getPageResponse(api: DiaryApi, params: PagedListParam): Response<SR<PagedListResponse>>

    /**
     * User reached to the end of the list. We should query the backend for more items.
     */
    @MainThread
    override fun onItemAtEndLoaded(itemAtEndPaged: PagedListItem) {
        super.onItemAtEndLoaded(itemAtEndPaged)
        // The timestamp of the last loaded item becomes pageIndex, so each AFTER page is asked for
        // relative to that item. End callbacks that arrive while an AFTER request runs are
        // ignored.
        helper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER) { helperCallback ->
            getPageResponse(itemAtEndPaged.pagedListItemTimestamp(), helperCallback)
        }
    }

    /**
     * Left empty, so no request is ever made for items before the front of the list.
     */
    override fun onItemAtFrontLoaded(itemAtFrontPaged: PagedListItem) {

    }

    private fun getPageResponse(timestamp: Long, helperCallback: PagingRequestHelper.Request.Callback) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = getPageResponse(api, PagedListParam(pageIndex = timestamp, pageSize = networkPageSize))
                // The null body is checked first, so the later branches can dereference it with
                // !!. Code 600 fails as a FrontException, while 401 and any other nonzero code
                // fail as a plain Error.
                when {
                    response.body() == null -> {
                        // Uses the raw error body text, and falls back to ErrorCode.NetworkError
                        // when there is none.
                        val errorString = response.errorBody()?.string() ?: ErrorCode.NetworkError
                        helperCallback.recordFailure(Error(errorString))
                    }
                    response.body()!!.code == 401 -> {
                        helperCallback.recordFailure(Error(response.body()!!.msg))
                    }
                    response.body()!!.code == 600 -> {
                        helperCallback.recordFailure(FrontException(response.body()!!.msg))
                    }
                    response.body()!!.code != 0 -> {
                        helperCallback.recordFailure(Error(response.body()!!.msg))
                    }
                    else -> {
                        val pageData = response.body()!!.data
                        // handleResponse finishes before recordSuccess, so the helper reports
                        // success only after the page has been handled.
                        handleResponse(pageData)
                        // If code is 0 but data is null, this throws, and the catch below records
                        // it as a failure.
                        helperCallback.recordSuccess(pageData!!.pagedList().size)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
                helperCallback.recordFailure(e)
            }
        }
    }
}
