package com.beltadex.diary1.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.Config

@Dao
interface ConfigDao {
    /**
     * REPLACE overwrites any existing row that has the same primary key.
     */
    @Insert(onConflict = REPLACE)
    fun insert(list: List<Config>)

    @Query("select * from configs")
    fun list(): List<Config>

    @Query("delete from configs")
    fun clear()

    /**
     * limit 1 returns a single row even if several rows share the key; null when no row has it.
     */
    @Query("select * from configs where config_key=:key limit 1")
    fun getConfigByKey(key: String): Config?
}
