/*
 * Runs the two payment requests on the IO dispatcher, returning each result as the
 * Resource<String> built by safeApiCall1; sessionManager is held but not read.
 */
package com.beltadex.diary1.repository

import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.PayParam
import com.beltadex.diary1.util.safeApiCall1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayRepository(private val api: DiaryApi, val sessionManager: SessionManager) {
    /**
     * withContext moves the call onto IO threads, so callers may invoke this from the main thread.
     */
    suspend fun wxPay(param: PayParam): Resource<String> = withContext(Dispatchers.IO){
        safeApiCall1 { api.wxPay(param) }
    }

    suspend fun aliPay(param: PayParam): Resource<String> = withContext(Dispatchers.IO){
        safeApiCall1 { api.aliPay(param) }
    }
}
