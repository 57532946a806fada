package com.beltadex.diary1.feature.users_fav.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR
import retrofit2.Response
import java.util.concurrent.Executor

/**
 * Boundary callback that loads the users who favourited the given post.
 */
class FavUsersBoundaryCallback(
    private val postId: Long,
    api: DiaryApi,
    ioExecutor: Executor,
    handleResponse: suspend (PagedListResponse?) -> Unit,
    networkPageSize: Int
) : PagedListBoundaryCallback(api, ioExecutor, handleResponse, networkPageSize) {
    /**
     * Each page request goes to postFavUsers and is scoped to this post only.
     */
    override suspend fun getPageResponse(
        api: DiaryApi,
        pagedListParam: PagedListParam
    ): Response<SR<PagedListResponse>> {
        // The shared parameter carries no post, so id is set to postId; copy leaves the
        // caller's parameter unchanged.
        val param = pagedListParam.copy(id = postId)
        return api.postFavUsers(param) as Response<SR<PagedListResponse>>
    }
}
