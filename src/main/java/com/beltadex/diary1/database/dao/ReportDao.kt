/*
 * Stores reports and pages them newest first by report_create_time; insert replaces rows by
 * primary key, and clear empties the table.
 */
package com.beltadex.diary1.database.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.Report

@Dao
interface ReportDao {
    @Insert(onConflict = REPLACE)
    fun insert(list: List<Report>)

    @Query(
        """
        select r.*
            from reports r
        order by r.report_create_time desc
    """
    )
    fun queryList(): DataSource.Factory<Int, Report>

    @Query("delete from reports where 1=1")
    fun clear()
}
