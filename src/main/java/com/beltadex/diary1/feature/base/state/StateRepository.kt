/*
 * Runs a network call on the IO dispatcher through safeApiCall1 and returns its Resource
 * unchanged. On success it first passes the data to a save hook. Subclasses supply the request in
 * getResponse and may persist results by overriding saveDataToDb.
 */
package com.beltadex.diary1.feature.base.state

import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.response.SR
import com.beltadex.diary1.util.safeApiCall1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

abstract class StateRepository<R, P>(
    private val api: DiaryApi,
    private val db: AppDatabase
) {

    suspend fun fetchData(param: P): Resource<R> {
        return withContext(Dispatchers.IO) {
            val resource: Resource<R> = safeApiCall1 { getResponse(param) }
            if (resource is Resource.Success){
                // A Success carrying null data skips the save, so saveDataToDb never receives
                // null.
                resource.data?.let { saveDataToDb(it) }
            }
            resource
        }
    }

    abstract suspend fun getResponse(param: P): Response<SR<R>>

    /**
     * The default does nothing, so nothing is stored unless a subclass overrides this.
     */
    open suspend fun saveDataToDb(data: R){
    }
}
