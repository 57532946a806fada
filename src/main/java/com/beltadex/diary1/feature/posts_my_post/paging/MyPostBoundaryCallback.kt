/*
 * Supplies the network call for each page the base boundary callback loads. The draft flag picks
 * between the drafts endpoint and the my-posts endpoint. The base class receives the API, the
 * executor, the response handler and the page size.
 */
package com.beltadex.diary1.feature.posts_my_post.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR

import java.util.concurrent.Executor

import kotlin.Unit

import retrofit2.Response

class MyPostBoundaryCallback(private val draft: Boolean,
                             api: DiaryApi,
                             ioExecutor: Executor,
                             handleResponse: suspend (PagedListResponse?) -> Unit,
                             networkPageSize: Int)
    : PagedListBoundaryCallback(api, ioExecutor, handleResponse, networkPageSize) {

    @Suppress("UNCHECKED_CAST")
    override suspend fun getPageResponse(api: DiaryApi, pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        // The two endpoints return their own response types, and the unchecked casts reuse them as
        // the generic page response, since type arguments are erased at runtime.
        return if (!draft) api.myPosts(pagedListParam) as Response<SR<PagedListResponse>>
        else api.drafts(pagedListParam) as Response<SR<PagedListResponse>>
    }
}
