/*
 * Provides the page fetch for the follow list's paging boundary callback. The base class gets the
 * API, IO executor, response handler and page size, and this override answers its page requests
 * with the myFollows endpoint.
 */
package com.beltadex.diary1.feature.profile_follow.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR
import java.util.concurrent.Executor
import retrofit2.Response

class ProfileFollowBoundaryCallback(
    api: DiaryApi,
    ioExecutor: Executor,
    handleResponse: suspend (PagedListResponse?) -> Unit,
    networkPageSize: Int
) :
    PagedListBoundaryCallback(api, ioExecutor, handleResponse, networkPageSize) {
    override suspend fun getPageResponse(
        api: DiaryApi,
        pagedListParam: PagedListParam
    ): Response<SR<PagedListResponse>> {
        // The cast only retypes the response to the base class's generic shape. The repository's
        // refresh call uses the same endpoint and cast, so both paths return identical data.
        return api.myFollows(pagedListParam) as Response<SR<PagedListResponse>>
    }
}
