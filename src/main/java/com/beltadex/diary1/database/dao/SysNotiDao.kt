/*
 * Stores system notices, pages them newest first by create_time, and counts rows whose is_read is
 * 0 as LiveData. markReadAll sets every row to read, which drops that count to zero.
 */
package com.beltadex.diary1.database.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.SysNoti

@Dao
interface SysNotiDao {
    @Insert(onConflict = REPLACE)
    fun insert(list: List<SysNoti>)

    @Query(
        """select a.* from sys_notis a order by a.create_time desc         """
    )
    fun querySysNotiList(): DataSource.Factory<Int, SysNoti>

    @Query("update sys_notis set is_read = 1 where 1=1")
    fun markReadAll()

    @Query("select count(a.sys_noti_id) from sys_notis a  where is_read=0")
    fun getUnreadCountLiveData(): LiveData<Int>

    @Query("delete from sys_notis where 1=1")
    fun clear()
}
