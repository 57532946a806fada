/*
 * Supplies room pages to the shared paged-list boundary callback, passing the API, executor,
 * response handler and page size straight to the base class and overriding only the single-page
 * request.
 */
package com.beltadex.diary1.feature.notification.room.paging

import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.response.SR
import retrofit2.Response
import java.util.concurrent.Executor

class RoomBoundaryCallback(
	api: DiaryApi,
	ioExecutor: Executor,
	handleResponse: suspend (response: PagedListResponse?) -> Unit,
	networkPageSize: Int
) : PagedListBoundaryCallback(
	api,
	ioExecutor,
	handleResponse,
	networkPageSize
) {

	override suspend fun getPageResponse(
		api: DiaryApi,
		pagedListParam: PagedListParam
	): Response<SR<PagedListResponse>> {
		// Sends the paging parameters to the rooms endpoint and casts the result to the response
		// type the base class expects.
		return api.rooms(pagedListParam) as Response<SR<PagedListResponse>>
	}
}
