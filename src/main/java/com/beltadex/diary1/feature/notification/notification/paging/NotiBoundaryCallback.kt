/*
 * Plugs the notifications endpoint into PagedListBoundaryCallback, passing the API, executor,
 * response handler and page size straight through. Only the request differs from the base.
 */
package com.beltadex.diary1.feature.notification.notification.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR
import java.util.concurrent.Executor
import retrofit2.Response

/**
 * Loads further pages of notifications when the local list runs out.
 */
class NotiBoundaryCallback(
    api: DiaryApi,
    ioExecutor: Executor,
    handleResponse: suspend (PagedListResponse?) -> Unit,
    networkPageSize: Int
) : PagedListBoundaryCallback(api, ioExecutor, handleResponse, networkPageSize) {

    /**
     * api.notifications returns its own response type. The cast is unchecked because of generic
     * erasure, so a mismatch shows only when the body is used as a PagedListResponse.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getPageResponse(api: DiaryApi, params: PagedListParam): Response<SR<PagedListResponse>> =
        api.notifications(params) as Response<SR<PagedListResponse>>
}
