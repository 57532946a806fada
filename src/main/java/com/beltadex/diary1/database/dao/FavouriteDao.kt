/*
 * Keeps the users who favourited a post and reads them back as UserListItem rows. The same query,
 * filtered by post and ordered by favourite_time newest first, comes in three shapes: a paged
 * source, an observed LiveData list and a plain list for one-off reads. The left join keeps
 * favourites whose user row is missing, with the user columns null.
 */
package com.beltadex.diary1.database.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.Favourite
import com.beltadex.diary1.feature.base.user_list.UserListItem

@Dao
interface FavouriteDao {
    /**
     * A row whose primary key already exists is replaced by the incoming one.
     */
    @Insert(onConflict = REPLACE)
    fun insert(list: List<Favourite>)

    @Query(
        """
        select f.*,u.*
            from favourites f
            left join users u on f.favourite_user_id = u.user_id
        where f.favourite_post_id = :postId
        order by f.favourite_time desc
    """
    )
    fun queryUserListItemList(postId: Long): DataSource.Factory<Int, UserListItem>

    @Query(
        """
        select f.*,u.*
            from favourites f
            left join users u on f.favourite_user_id = u.user_id
        where f.favourite_post_id = :postId
        order by f.favourite_time desc
    """
    )
    fun queryUserListItemListLiveData(postId: Long): LiveData<List<UserListItem>>

    @Query(
        """
        select f.*,u.*
            from favourites f
            left join users u on f.favourite_user_id = u.user_id
        where f.favourite_post_id = :postId
        order by f.favourite_time desc
    """
    )
    fun queryUserListItemListByPostId(postId: Long): List<UserListItem>

    @Query("delete from favourites where 1=1")
    fun clear()

    /**
     * Removes only the favourites of one post, whereas clear above empties the whole table.
     */
    @Query("delete from favourites where favourite_post_id = :postId")
    fun clearByPostId(postId: Long)
}
