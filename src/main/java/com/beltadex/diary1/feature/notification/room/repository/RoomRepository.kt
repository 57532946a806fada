/*
 * Serves the paged room list from the local database and applies read and delete actions first on
 * the server, then locally. Pages come from the DAO's data source. Further pages are fetched by a
 * boundary callback that hands results to handleSuccessfulLoadPage, while a refresh fetches from
 * api.rooms. Each action method runs on the IO dispatcher, changes the database only when the call
 * yields Resource.Success, and returns the Resource either way.
 */
package com.beltadex.diary1.feature.notification.room.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.withTransaction
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.user_list.UserListRepository
import com.beltadex.diary1.feature.notification.room.paging.RoomBoundaryCallback
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.IdParam
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import com.beltadex.diary1.util.safeApiCall1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.util.concurrent.Executor

/**
 * Passed to RoomBoundaryCallback as the page size for network fetches.
 */
private const val PAGE_SIZE = 20

class RoomRepository(val api: DiaryApi, val db: AppDatabase, private val ioExecutor: Executor) :
    UserListRepository(db) {
    override fun getBoundaryCallback(
        refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>,
    ): PagedListBoundaryCallback {
        // A new callback is built on each call, sharing this repository's api and ioExecutor.
        return RoomBoundaryCallback(
            api,
            ioExecutor,
            ::handleSuccessfulLoadPage,
            PAGE_SIZE,
        )
    }

    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        // The cast to the base's generic response type is unchecked at runtime because of type
        // erasure.
        return api.rooms(pagedListParam) as Response<SR<PagedListResponse>>
    }

    /**
     * Left empty, so this hook writes nothing to the database.
     */
    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {}

    override suspend fun clearPagedList() {
        db.roomDao().clear()
    }

    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> {
        // Unchecked cast, so the DAO's room rows are exposed to the shared paged list as
        // PagedListItem.
        return db.roomDao().queryUserListItemList() as DataSource.Factory<Int, PagedListItem>
    }

    /**
     * Each access asks the DAO for a new LiveData, so observers should keep the one they get.
     */
    val unreadCountLiveData: LiveData<Int> get() {
        return db.roomDao().getUnreadCountLiveData()
    }

    suspend fun markRead(id: Long) = withContext(Dispatchers.IO) {
        val resource = safeApiCall1 {
            api.markReadRoom(IdParam(id))
        }
        // Only update the local database once the server accepted the change
        if (resource is Resource.Success) {
            db.withTransaction {
                db.roomDao().markReadById(id)
            }
        }
        resource
    }

    /**
     * Same server-then-local pattern as markRead, applied to every room.
     */
    suspend fun markReadAll() = withContext(Dispatchers.IO) {
        val resource = safeApiCall1 {
            api.markReadAllRoom()
        }
        if (resource is Resource.Success) {
            db.withTransaction {
                db.roomDao().markReadAll()
            }
        }
        resource
    }

    suspend fun delete(id: Long) = withContext(Dispatchers.IO) {
        val resource = safeApiCall1 {
            api.deleteRoom(IdParam(id))
        }
        if (resource is Resource.Success) {
            db.withTransaction {
                db.roomDao().deleteById(id)
            }
        }
        resource
    }

    /**
     * Uses the same DAO clear as clearPagedList, so a successful call empties the local list.
     */
    suspend fun deleteAll() = withContext(Dispatchers.IO) {
        val resource = safeApiCall1 {
            api.deleteAllRoom()
        }
        if (resource is Resource.Success) {
            db.withTransaction {
                db.roomDao().clear()
            }
        }
        resource
    }
}
