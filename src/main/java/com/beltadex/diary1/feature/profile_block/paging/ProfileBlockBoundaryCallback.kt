/*
 * Supplies the network request for the block list when the paged list hits a boundary. The
 * constructor arguments go unchanged to the base callback, which decides when getPageResponse
 * runs.
 */
package com.beltadex.diary1.feature.profile_block.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR
import java.util.concurrent.Executor
import retrofit2.Response

class ProfileBlockBoundaryCallback(
    api: DiaryApi,
    ioExecutor: Executor,
    handleResponse: suspend (PagedListResponse?) -> Unit,
    networkPageSize: Int
): PagedListBoundaryCallback(api, ioExecutor, handleResponse, networkPageSize) {

    override suspend fun getPageResponse(
        api: DiaryApi,
        pagedListParam: PagedListParam
    ): Response<SR<PagedListResponse>> {
        // Casts the response of myBlocks to the generic page type; type erasure means only the
        // outer Response type is checked when the app runs.
        return api.myBlocks(pagedListParam) as Response<SR<PagedListResponse>>
    }
}
