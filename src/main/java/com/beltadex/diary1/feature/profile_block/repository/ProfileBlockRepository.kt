/*
 * Provides the block-list hooks for the shared user list repository. Pages fetched from myBlocks
 * are stored as MyBlock rows, and the list is read back from that same table.
 */
package com.beltadex.diary1.feature.profile_block.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.MyBlock
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.user_list.UserListRepository
import com.beltadex.diary1.feature.profile_block.paging.ProfileBlockBoundaryCallback
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import java.util.concurrent.Executor
import retrofit2.Response

/**
 * Page size given to the boundary callback for each network request.
 */
internal const val PAGE_SIZE = 20

class ProfileBlockRepository(
    private val api: DiaryApi,
    private val db: AppDatabase,
    private val ioExecutor: Executor
): UserListRepository(db) {

    override fun getBoundaryCallback(refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>): PagedListBoundaryCallback {
        // Each loaded page is passed to handleSuccessfulLoadPage through a function reference.
        return ProfileBlockBoundaryCallback(api, ioExecutor, ::handleSuccessfulLoadPage, PAGE_SIZE)
    }

    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        return api.myBlocks(pagedListParam) as Response<SR<PagedListResponse>>
    }

    override suspend fun clearPagedList() {
        db.myBlockDao().clear()
    }

    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {
        // A null response or a null page list stores nothing; each item keeps only its value and
        // score.
        pagedListResponse?.apply {
            val items = pagedListResponse.pagedList()?.run {
                map {
                    MyBlock(it.value, it.score)
                }
            }
            // Skips empty pages, so the DAO's insert is never called with an empty list.
            items?.takeIf {
                it.isNotEmpty()
            }?.run {
                db.myBlockDao().insert(this)
            }
        }
    }

    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> {
        // Relabels the DAO's factory as a PagedListItem factory; erasure means this cast is not
        // checked when it is made.
        return db.myBlockDao().queryUserListItemList() as DataSource.Factory<Int, PagedListItem>
    }
}
