/*
 * Stores notifications and exposes the unread counts. Reads page notification rows joined with a
 * user row, aliasing noti_id to value and noti_timestamp to score so the rows fit UserListItem.
 * Read state is a 0/1 flag: markReadById and markReadAll set it to 1, and the counts select rows
 * where it is 0.
 */
package com.beltadex.diary1.database.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.Noti
import com.beltadex.diary1.feature.base.user_list.UserListItem

@Dao
interface NotiDao {
    @Insert(onConflict = REPLACE)
    fun insert(list: List<Noti>)

    @Query(
        """
        select n.noti_id as value,n.noti_timestamp as score,n.*,u.*
            from noti n
            inner join user u on u.user_id = n.noti_user_id
        order by n.noti_timestamp desc
    """
    )
    /**
     * The inner join leaves out notifications whose user row is missing; the newest come first.
     */
    fun queryUserListItemList(): DataSource.Factory<Int, UserListItem>

    @Query("delete from notes where 1=1")
    fun clear()

    @Query("delete from notes where note_id =:notiId")
    fun deleteById(notiId: Long)


    @Query("select count(note_id) from notes where note_is_read=0")
    fun getUnreadCountLiveData():LiveData<Int>

    @Query("update notes set note_is_read = 1  where note_id = :notiId")
    fun markReadById(notiId: Long)

    @Query("update notes set note_is_read = 1 where 1=1")
    fun markReadAll()

    /**
     * 全局显示的未读数：notes表和rooms表的未读消息之和
     */
    @Query(
        """
        select (select count(*) from notes where note_is_read=0)  
                +(select count(*) from rooms where room_is_read=0)
                
        """
    )
    /**
     * With 3 unread notes and 2 unread rooms this emits 5; because it reads both tables, it
     * updates when either one changes.
     */
    fun getNotiAndRoomUnreadCountLiveData():LiveData<Int>
}
