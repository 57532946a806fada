/*
 * Koin module that builds the networking singletons. One OkHttpClient is shared by two Retrofit
 * instances, which are told apart by named qualifiers, and each instance creates its own API
 * interface. It also provides a NetworkManager and a Qiniu UploadManager. Resolving these needs a
 * Gson and a SessionManager definition in the Koin graph.
 */
package com.beltadex.diary1.koin.module

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.beltadex.diary1.network.DiaryApi
import com.beltadex.diary1.network.DuiTangApi
import com.beltadex.diary1.network.NetworkManager
import com.beltadex.diary1.network.interceptor.BasicAuthInterceptor
import com.beltadex.diary1.repository.SessionManager
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Used as both the connect and the read timeout of the shared client, so it applies to both APIs.
 */
const val TIME_OUT_SECONDS = 10
const val SERVER_SCHEME = "http"
/**
 * The getter reads the system property on every access and falls back to the default when the
 * property is not set.
 */
val SERVER_API_BASE_URL: String get() = System.getProperty("diary.api.url", "http://diary.example:8686/api")
const val SOCKET_SCHEME = "http"
const val HOST = "diary.example"
const val SERVER_DOMAIN = "$HOST:8686"
val SOCKET_BASE_URL: String get() = System.getProperty("diary.socket.url", "http://diary.example:6378")
const val SOCKET_DOMAIN = "$HOST:6378"

val DUITANG_API_BASE_URL: String get() = System.getProperty("diary.duitang.url", "https://www.duitang.com/")


val networkModule = module {
    single { NetworkManager(androidApplication()) }
    single {
        OkHttpClient.Builder()
            .connectTimeout(TIME_OUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIME_OUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply {
                // At NONE the interceptor logs nothing.
                level = HttpLoggingInterceptor.Level.NONE
            })
            .addNetworkInterceptor(BasicAuthInterceptor(get<SessionManager>())).build()
    }
    // The qualifier lets two Retrofit singletons coexist. The lookups on 54 and 64 must use the
    // same names.
    single(named("diary")) {
        Retrofit.Builder()
            .baseUrl(SERVER_API_BASE_URL + "/")
            .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(get<OkHttpClient>())
            .build()
    }
    single<DiaryApi> { get<Retrofit>(named("diary")).create(DiaryApi::class.java) }

    single(named("duitang")) {
        Retrofit.Builder()
            .baseUrl(DUITANG_API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(get<OkHttpClient>())
            .build()
    }
    single<DuiTangApi> { get<Retrofit>(named("duitang")).create(DuiTangApi::class.java) }

    // Files above the 1 MiB threshold are uploaded in 512 KiB chunks, so a 3 MiB file goes up as 6
    // chunks.
    single {
        val configuration = Configuration.Builder()
            .chunkSize(512 * 1024)        //分片上传时，每片的大小
            .putThreshhold(1024 * 1024)   // 启用分片上传阀值
            .connectTimeout(10)           // 链接超时
            .useHttps(true)               // 是否使用https上传域名
            .responseTimeout(60)          // 服务器响应超时
            .zone(FixedZone.zone2)
            .build()
        UploadManager(configuration)

    }
}
