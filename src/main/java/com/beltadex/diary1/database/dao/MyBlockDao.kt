/*
 * Holds blocked users and pages them as UserListItem rows. The block's user_id and create_time are
 * aliased to fav_user_id and fav_time, so the rows fill the same fields as the follow, match and
 * room lists. The inner join drops blocks whose user row is missing, and the newest block comes
 * first. deleteById removes by user id.
 */
package com.beltadex.diary1.database.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.MyBlock
import com.beltadex.diary1.feature.base.user_list.UserListItem

@Dao
interface MyBlockDao {
    @Insert(onConflict = REPLACE)
    fun insert(list: List<MyBlock>)

    @Query(
        """
        select b.user_id as fav_user_id,b.create_time as fav_time,u.* 
            from users u
            inner join my_blocks b on b.user_id = u.user_id
        order by fav_time desc
    """
    )
    fun queryUserListItemList(): DataSource.Factory<Int, UserListItem>

    @Query("delete from my_blocks where 1=1")
    fun clear()

    @Query("delete from my_blocks where user_id =:userId")
    fun deleteById(userId: Long)
}
