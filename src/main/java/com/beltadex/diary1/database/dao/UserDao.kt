/*
 * Caches user profiles and reads them by id in three ways: as LiveData, as a suspend one-off that
 * returns null when absent, or paged in table order.
 */
package com.beltadex.diary1.database.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.user_list.UserListItem

@Dao
interface UserDao {
    @Insert(onConflict = REPLACE)
    fun insert(userList: List<User>)

    @Query("select * from users")
    fun findAll(): DataSource.Factory<Int, User>

    @Query("select * from users where user_id =:userId limit 1")
    fun getUserByIdLiveData(userId: Long): LiveData<User>

    @Query("select * from users where user_id =:userId limit 1")
    suspend fun getUserById(userId: Long): User?

    @Query(
        """
        select f.user_id as fav_user_id,f.create_time as fav_time,u.* 
            from users u
            left join rooms f on u.user_id = f.user_id
        where u.user_id = :userId
        limit 1
    """
    )
    /**
     * The left join keeps a user who has no room, with fav_user_id and fav_time null. If several
     * rooms share the user, limit 1 returns one of them. Returns null when the user is not stored.
     */
    fun queryUserListItem(userId: Long): UserListItem?

    @Query("delete from users where 1=1")
    fun clear()
}
