/*
 * Keeps settings rows and observes the first one. Without an order by, SQLite decides which row
 * comes first, and the LiveData emits null while the table is empty.
 */
package com.beltadex.diary1.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.Settings

@Dao
interface SettingsDao {
    @Insert(onConflict = REPLACE)
    fun insert(list: List<Settings>)

    @Query(
        """
        select *
            from settings 
        limit 1
    """
    )
    fun settingsLiveData(): LiveData<Settings>

    @Query("delete from settings where 1=1")
    fun clear()

}
