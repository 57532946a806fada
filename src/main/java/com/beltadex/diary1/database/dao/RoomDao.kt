/*
 * Stores chat rooms and pages them as UserListItem rows, aliasing the room's user_id and
 * create_time to fav_user_id and fav_time, newest first. The inner join drops rooms whose user row
 * is missing. Read state is a 0/1 flag: markReadById and markReadAll set it to 1, and the unread
 * count checks for 0.
 */
package com.beltadex.diary1.database.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.ChatRoom
import com.beltadex.diary1.feature.base.user_list.UserListItem

@Dao
interface RoomDao {
    @Insert(onConflict = REPLACE)
    fun insert(chatRoomList: List<ChatRoom>)

    @Query(
        """
        select f.user_id as fav_user_id,f.create_time as fav_time,u.* 
            from users u
            inner join rooms f on f.user_id = u.user_id
        order by fav_time desc
    """
    )
    fun queryUserListItemList(): DataSource.Factory<Int, UserListItem>

    @Query("delete from rooms where 1=1")
    fun clear()

    @Query("delete from rooms where room_id=:roomId")
    fun deleteById(roomId: Long)


    @Query("select count(r.room_id) from rooms r  where r.room_is_read=0")
    fun getUnreadCountLiveData():LiveData<Int>

    @Query("update rooms set room_is_read = 1  where room_id = :id")
    fun markReadById(id: Long)

    @Query("update rooms set room_is_read = 1 where 1=1")
    fun markReadAll()


    @Query("select max(room_sync_time) from rooms")
    fun getDataSyncTime(): Long

    /**
     * 用于最新房间取增量数据用
     */
    @Query("select ifnull(max(f.room_mod_time),0) from rooms f  ")
    fun getLoadMoreTime():Long

}
