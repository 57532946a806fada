/*
 * Supplies the now-posts request for the inherited paging logic, which calls getPageResponse with
 * the API and a page parameter to fetch the next page.
 */
package com.beltadex.diary1.feature.posts_now.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR
import retrofit2.Response
import java.util.concurrent.Executor

/**
 * Every constructor argument goes straight to the base class, and no state is added here.
 */
class NowPostBoundaryCallback(
    api: DiaryApi, ioExecutor: Executor,
    handleResponse: suspend (PagedListResponse?) -> Unit,
    networkPageSize: Int
) : PagedListBoundaryCallback(api, ioExecutor, handleResponse, networkPageSize) {

    override suspend fun getPageResponse(
        api: DiaryApi,
        pagedListParam: PagedListParam
    ): Response<SR<PagedListResponse>> {
        return api.nowPosts(pagedListParam) as Response<SR<PagedListResponse>>
    }

}
