/*
 * Holds followed users and pages them as UserListItem rows, with the follow's user_id and
 * create_time aliased to fav_user_id and fav_time. The inner join drops follows whose user row is
 * missing, and the newest follow comes first. deleteById removes one user's follow row; clear
 * removes all of them.
 */
package com.beltadex.diary1.database.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.MyFollow
import com.beltadex.diary1.feature.base.user_list.UserListItem

@Dao
interface MyFollowDao {
    @Insert(onConflict = REPLACE)
    fun insert(list: List<MyFollow>)

    @Query(
        """
        select f.user_id as fav_user_id,f.create_time as fav_time,u.* 
            from users u
            inner join my_follows f on f.user_id = u.user_id
        order by fav_time desc
    """
    )
    fun queryUserListItemList(): DataSource.Factory<Int, UserListItem>

    @Query("delete from my_follows where 1=1")
    fun clear()

    @Query("delete from my_follows where user_id =:userId")
    fun deleteById(userId: Long)
}
