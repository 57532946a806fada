/*
 * Paging boundary callback for followed posts: the shared base class handles the executor, page
 * size and response delivery, and this subclass only supplies the network call.
 */
package com.beltadex.diary1.feature.posts_follow.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR

import java.util.concurrent.Executor

import retrofit2.Response

class FollowPostBoundaryCallback(
    api: DiaryApi,
    ioExecutor: Executor,
    handleResponse: suspend (PagedListResponse?) -> Unit,
    networkPageSize: Int
) : PagedListBoundaryCallback(api, ioExecutor, handleResponse, networkPageSize) {

    /**
     * The followPosts result is cast to the generic paged response type so the base class can
     * process it like other post lists.
     */
    override suspend fun getPageResponse(api: DiaryApi, pagedListParam: PagedListParam): Response<SR<PagedListResponse>> =
        api.followPosts(pagedListParam) as Response<SR<PagedListResponse>>
}
