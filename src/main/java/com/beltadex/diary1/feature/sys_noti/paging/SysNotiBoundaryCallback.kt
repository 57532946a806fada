/*
 * Connects the system-notification endpoint to the shared paged-list boundary callback. It passes
 * the API, executor, response handler and page size straight to the base class, and adds only the
 * page request.
 */
package com.beltadex.diary1.feature.sys_noti.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR
import java.util.concurrent.Executor
import retrofit2.Response

class SysNotiBoundaryCallback(
    api: DiaryApi,
    ioExecutor: Executor,
    handleResponse: suspend (response: PagedListResponse?) -> Unit,
    networkPageSize: Int
) : PagedListBoundaryCallback(
    api = api,
    ioExecutor = ioExecutor,
    handleResponse = handleResponse,
    networkPageSize = networkPageSize
) {
    override suspend fun getPageResponse(
        api: DiaryApi,
        pagedListParam: PagedListParam
    ): Response<SR<PagedListResponse>> {
        // Requests one page of notifications with the given paging parameters. It then casts the
        // result to the generic paged-list response type that the override must return.
        return api.sysNotis(pagedListParam) as Response<SR<PagedListResponse>>
    }
}
