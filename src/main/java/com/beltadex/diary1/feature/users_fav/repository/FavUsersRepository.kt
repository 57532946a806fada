/*
 * Connects the base user-list repository to one post's favourites. It builds the paging boundary
 * callback, the refresh request, the clearing step, the database insert and the data source, all
 * scoped to postId. Rows stored as Favourite entries are read back through the favourite DAO query
 * for the same post.
 */
package com.beltadex.diary1.feature.users_fav.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.Favourite
import com.beltadex.diary1.feature.base.paged_list.PagedListBoundaryCallback
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.PagedListParam
import com.beltadex.diary1.feature.base.paged_list.PagedListResponse
import com.beltadex.diary1.feature.base.user_list.UserListRepository
import com.beltadex.diary1.feature.base.user_list.UserListResponse
import com.beltadex.diary1.feature.users_fav.paging.FavUsersBoundaryCallback
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.Event
import retrofit2.Response
import java.util.concurrent.Executor

/**
 * Passed as networkPageSize to each boundary callback this repository creates.
 */
private const val PAGE_SIZE = 20

class FavUsersRepository(
    private val postId: Long,
    private val api: DiaryApi,
    private val db: AppDatabase,
    private val ioExecutor: Executor
) : UserListRepository(db) {
    /**
     * Each call builds a new callback bound to this post, and its loaded pages go to the inherited
     * handleSuccessfulLoadPage.
     */
    override fun getBoundaryCallback(
        refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>
    ): PagedListBoundaryCallback {
        return FavUsersBoundaryCallback(
            postId = postId,
            api = api,
            ioExecutor = ioExecutor,
            handleResponse = this::handleSuccessfulLoadPage,
            networkPageSize = PAGE_SIZE
        )
    }

    override suspend fun getRefreshResponse(pagedListParam: PagedListParam): Response<SR<PagedListResponse>> {
        // Uses the same post id as the boundary callback, so refreshed and appended pages come from
        // the same post.
        return api.postFavUsers(pagedListParam.copy(id = postId)) as Response<SR<PagedListResponse>>
    }

    /**
     * Deletes only this post's favourite rows, so other posts' cached lists stay.
     */
    override suspend fun clearPagedList() {
        db.favouriteDao().clearByPostId(postId)
    }

    override fun insertPagedListIntoDb(pagedListResponse: PagedListResponse?) {
        // The cast throws if the response is not a UserListResponse.
        val userListResponse = pagedListResponse as UserListResponse
        val userScoredEntryList = userListResponse.scoredEntryList
        if (userScoredEntryList.isNotEmpty()) {
            // An empty list, or an id that is null or 0, writes nothing. Rows take the response
            // id, not postId, so a response with id 5 and three entries gives three rows with
            // favouritePostId 5.
            if (userListResponse.id != null && userListResponse.id != 0L) {
                val userList = ArrayList<Favourite>(userScoredEntryList.size)
                for (userScoredEntry in userScoredEntryList) {
                    userList.add(
                        Favourite(
                            favouritePostId = userListResponse.id,
                            value = userScoredEntry.value,
                            score = userScoredEntry.score
                        )
                    )
                }
                db.favouriteDao().insert(userList)
            }
        }
    }

    override fun getDataSource(): DataSource.Factory<Int, PagedListItem> {
        // The cast widens the DAO's factory so the base class can page it as generic list items.
        return db.favouriteDao().queryUserListItemList(postId) as DataSource.Factory<Int, PagedListItem>
    }
}
