/*
 * Loads further pages of the user's matches from the network when the paged list runs out of data.
 * The shared PagedListBoundaryCallback handles scheduling on the executor and passes each response
 * to handleResponse; this subclass only picks the endpoint.
 */
package com.beltadex.diary1.feature.profile_match.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR
import retrofit2.Response
import java.util.concurrent.Executor

class ProfileMatchBoundaryCallback(
    api: DiaryApi,
    ioExecutor: Executor,
    handleResponse: suspend (PagedListResponse?) -> Unit,
    networkPageSize: Int
) : PagedListBoundaryCallback(api, ioExecutor, handleResponse, networkPageSize) {

    override suspend fun getPageResponse(
        api: DiaryApi,
        pagedListParam: PagedListParam
    ): Response<SR<PagedListResponse>> {
        // The myMatches result is cast to the generic response type the base callback expects.
        return api.myMatches(pagedListParam) as Response<SR<PagedListResponse>>
    }
}
