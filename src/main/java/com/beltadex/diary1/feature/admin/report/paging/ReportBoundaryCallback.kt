/*
 * Fetches pages of reports for a paged list: the PagedListBoundaryCallback base gets the API,
 * executor, response handler and page size, and this subclass only supplies the request,
 * api.reports called with the page parameters.
 */
package com.beltadex.diary1.feature.admin.report.paging

import androidx.lifecycle.LiveData
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import java.util.concurrent.Executor
import retrofit2.Response

class ReportBoundaryCallback(
    private val api: DiaryApi,
    private val ioExecutor: Executor,
    private val handleResponse: suspend (PagedListResponse?) -> Unit,
    private val networkPageSize: Int,
    private val refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>?
) : PagedListBoundaryCallback(api, ioExecutor, handleResponse, networkPageSize) {

    override suspend fun getPageResponse(
        api: DiaryApi,
        pagedListParam: PagedListParam
    ): Response<SR<PagedListResponse>> {
      // The generic cast is unchecked at runtime, since type arguments are erased.
      return  api.reports(pagedListParam) as Response<SR<PagedListResponse>>
    }
}
