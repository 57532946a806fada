/*
 * Supplies the two steps the base StateRepository needs for configs: fetching the list from
 * sysConfigs, which takes no input (Unit), and inserting the fetched list through the config DAO.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.Config
import com.beltadex.diary1.feature.base.state.StateRepository
import com.beltadex.diary1.network.DiaryApi

/**
 * The server's app settings (such as the terms-of-use page), kept in the config table.
 */
class ConfigRepository(private val api: DiaryApi, private val db: AppDatabase) :
    StateRepository<List<Config>, Unit>(api, db) {

    override suspend fun getResponse(param: Unit) = api.sysConfigs()

    override suspend fun saveDataToDb(data: List<Config>) = db.configDao().insert(data)
}
