/*
 * Retrofit GET search that sends kw and start as query parameters and returns DuiTangSR directly,
 * with no SR envelope.
 */
package com.beltadex.diary1.network

import com.beltadex.diary1.network.response.DuiTangSR
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface DuiTangApi {
    @GET("napi/blog/list/by_search/")
    suspend fun search(@Query("kw") kw: String, @Query("start") start: Int): Response<DuiTangSR>
}
