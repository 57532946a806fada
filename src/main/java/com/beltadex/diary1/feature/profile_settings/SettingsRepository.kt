/*
 * Exposes the stored settings as LiveData and toggles one setting through the API, saving a
 * successful reply to the settings table so that LiveData observers see the change.
 */
package com.beltadex.diary1.feature.profile_settings

import androidx.lifecycle.LiveData
import androidx.room.withTransaction
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.database.model.Settings
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.IdParam
import com.beltadex.diary1.util.safeApiCall1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsRepository(val api: DiaryApi, val db: AppDatabase) {

    fun settingsLiveData(): LiveData<Settings> {
        return db.settingsDao().settingsLiveData()
    }

    suspend fun toggleSettings(code: Int): Resource<Settings> {
        return withContext(Dispatchers.IO) {
            // The Int code is widened to Long for IdParam, and the call runs on the IO dispatcher.
            val result = safeApiCall1 { api.toggleSettings(IdParam(code.toLong())) }
            if (result is Resource.Success) {
                // Only a Success carrying non-null data is saved; any other result is returned
                // untouched.
                result.data?.let {
                    db.withTransaction {
                        db.settingsDao().insert(listOf(it))
                    }
                }
            }
            result
        }
    }
}
