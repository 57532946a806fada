/*
 * Supplies the network request used when the paged list reaches its boundary.
 * PagedListBoundaryCallback receives the API, executor, page handler and page size unchanged and
 * calls getPageResponse with the page parameters; this subclass answers with the myFavourites
 * call.
 */
package com.beltadex.diary1.feature.profile_favourite.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR
import retrofit2.Response
import java.util.concurrent.Executor

class ProfileFavBoundaryCallback(
    api: DiaryApi,
    ioExecutor: Executor,
    handleResponse: suspend (PagedListResponse?) -> Unit,
    networkPageSize: Int
) : PagedListBoundaryCallback(api, ioExecutor, handleResponse, networkPageSize) {

    override suspend fun getPageResponse(
        api: DiaryApi,
        pagedListParam: PagedListParam
    ): Response<SR<PagedListResponse>> {
        // The cast is unchecked because of generic type erasure, so no runtime type check happens
        // here.
        return api.myFavourites(pagedListParam) as Response<SR<PagedListResponse>>
    }

}
