/*
 * Builds the network request behind the paging callback for one user's posts. getPageResponse
 * copies the incoming paging parameters with the id replaced by userId, then calls userPosts. The
 * API, executor, result handler and page size go straight to the base class.
 */
package com.beltadex.diary1.feature.user_profile.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR
import retrofit2.Response
import java.util.concurrent.Executor

class UserPostBoundaryCallback(
    private val userId: Long,
    api: DiaryApi,
    ioExecutor: Executor,
    handleResponse: suspend (PagedListResponse?) -> Unit,
    networkPageSize: Int
) :
    PagedListBoundaryCallback(
        api,
        ioExecutor,
        handleResponse,
        networkPageSize
    ) {

    override suspend fun getPageResponse(api: DiaryApi, pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        // copy leaves the caller's parameters unchanged, and any id they carried is replaced.
        val param = pagedListParam.copy(id = userId)
        return api.userPosts(param) as Response<SR<PagedListResponse>>
    }
}
