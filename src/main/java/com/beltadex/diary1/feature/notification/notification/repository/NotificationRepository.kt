/*
 * Manages notifications by pairing DiaryApi calls with a local Room table read through notiDao. It
 * plugs into UserListRepository by supplying the boundary callback, the refresh request, the
 * paging data source and the clear step. Each mark or delete method runs on the IO dispatcher,
 * calls the server first, changes the local table only when the result is Resource.Success, and
 * then returns that result to the caller.
 */
package com.beltadex.diary1.feature.notification.notification.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.withTransaction
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.user_list.UserListRepository
import com.beltadex.diary1.feature.notification.notification.paging.NotiBoundaryCallback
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
 * Each page request made by NotiBoundaryCallback asks for 20 items.
 */
private const val PAGE_SIZE = 20

class NotificationRepository(val api: DiaryApi, val db: AppDatabase, private val ioExecutor: Executor) :
    UserListRepository(db) {

    /**
     * Pages are fetched through api on ioExecutor, and each successful page is handed to the
     * inherited handleSuccessfulLoadPage.
     */
    override fun getBoundaryCallback(refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>): PagedListBoundaryCallback =
        NotiBoundaryCallback(
            api,
            ioExecutor,
            this::handleSuccessfulLoadPage,
            PAGE_SIZE
        )

    /**
     * A refresh requests the page described by the caller's paging params, and the response is
     * cast to the generic type the base class expects.
     */
    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> =
        api.notifications(pagedListParam) as Response<SR<PagedListResponse>>

    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {
        // 不做本地数据库存储
    }

    override suspend fun clearPagedList() {
        db.notiDao().clear()
    }

    /**
     * The paged list reads from the local table, so the changes that markRead, delete and the
     * other methods make there show up in the list.
     */
    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> =
        db.notiDao().queryUserListItemList() as DataSource.Factory<Int, PagedListItem>

    /**
     * Because this is a getter, each access asks the DAO again.
     */
    val notiAndRoomUnreadCountLiveData get() = db.notiDao().getNotiAndRoomUnreadCountLiveData()

    val unreadCountLiveData get() = db.notiDao().getUnreadCountLiveData()

    /**
     * 标记消息已读
     */
    suspend fun markRead(id: Long) = withContext(Dispatchers.IO) {
        val result = safeApiCall1 {
            api.markReadNoti(IdParam(id))
        }
        // If the server call fails, the local row is left as it was, and the failed result is
        // still returned.
        if (result is Resource.Success) {
            db.withTransaction {
                db.notiDao().markReadById(id)
            }
        }
        result
    }

    /**
     * 标记全部消息已读
     */
    suspend fun markReadAll() = withContext(Dispatchers.IO) {
        val result = safeApiCall1 {
            api.markReadAllNoti()
        }
        if (result is Resource.Success) {
            db.withTransaction {
                db.notiDao().markReadAll()
            }
        }
        result
    }

    /**
     * 删除消息
     */
    suspend fun delete(id: Long) = withContext(Dispatchers.IO) {
        val result = safeApiCall1 {
            api.deleteNoti(IdParam(id))
        }
        if (result is Resource.Success) {
            db.withTransaction {
                db.notiDao().deleteById(id)
            }
        }
        result
    }

    /**
     * 清空消息
     */
    suspend fun deleteAll() = withContext(Dispatchers.IO) {
        val result = safeApiCall1 {
            api.deleteAllNoti()
        }
        if (result is Resource.Success) {
            db.withTransaction {
                // This is the same DAO call that clearPagedList uses.
                db.notiDao().clear()
            }
        }
        result
    }
}
