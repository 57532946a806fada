/*
 * Turns Retrofit calls into values instead of exceptions, and adds small helpers for response
 * bodies, connectivity and UTC date parsing. safeApiCall1 runs the call, then unwraps the SR
 * envelope's code into a Resource, so callers branch on Success, RequireLogin or Error rather than
 * catching. The functions share no state and may be called in any order.
 */
package com.beltadex.diary1.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.google.gson.Gson
import com.beltadex.diary1.feature.base.exception.ErrorCode
import com.beltadex.diary1.feature.base.exception.FrontException
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.response.SR

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.cancellation.CancellationException

import okhttp3.ResponseBody

import retrofit2.Response

import timber.log.Timber

/**
 * Any thrown failure but a cancellation becomes null. A non-2xx response is returned unchanged,
 * so callers still check isSuccessful.
 */
suspend fun <T> safeApiCall(
    call: suspend () -> Response<T>,
): Response<T>? {
    try {
        return call()
    } catch (e: Throwable) {
        // A cancelled caller stops here rather than going on with a failure.
        if (e is CancellationException) throw e
        //网络请求错误
        return null
    }
}


suspend fun <T> safeApiCall1(
    call: suspend () -> Response<SR<T>>,
): Resource<T> {
    // Fallback text for each failure that has no message of its own: a null body, an empty msg, or
    // a thrown error whose message is null.
    val errorMsg = ErrorCode.ServerError
    try {
        val response: Response<SR<T>> = call()
        //请求不成功时返回网络错误
        if (!response.isSuccessful) {
            // A non-2xx status never reaches the body check; it becomes NetworkError whatever the
            // server sent.
            return Resource.Error(Exception(ErrorCode.NetworkError))
        }
        //取返回体SR<T>
        response.body()?.let {
            val code = it.code
            val msg = it.msg

            // Only code 0 counts as success. 401 maps to RequireLogin, and 600 wraps msg in
            // FrontException even when msg is empty. Any other code, say 500 with an empty msg,
            // yields ServerError.
            when (code) {
                0 -> return Resource.Success(it.data)
                401 -> {
                    return Resource.RequireLogin
                }
                600 -> {
                    return Resource.Error(FrontException(msg))
                }
                else -> {
                    return if (msg.isNotEmpty()) {
                        Resource.Error(Exception(msg))
                    } else {
                        Resource.Error(Exception(errorMsg))
                    }

                }
            }
        }

        //返回体null

        return Resource.Error(
            Exception(errorMsg))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        //网络请求错误
        return Resource.Error(Exception(e.message ?: errorMsg))
    }
}

@Throws(IOException::class)
inline fun <reified T> ResponseBody?.toObject(gson: Gson): T? {
    // The whole body is read into a string before Gson parses it; a null receiver gives null
    // without parsing.
    val s = this?.string()
    if (s != null) {
        return gson.fromJson(s, T::class.java)
    }
    return null
}


@Throws(IOException::class)
fun ResponseBody?.toException(): IOException {
    val s = this?.string()
    return IOException(s)
}


private fun Context.getNetworkInfo(): NetworkInfo? {
    val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return cm?.activeNetworkInfo
}


fun Context.isConnected(): Boolean {
    // False when the connectivity service is missing or there is no active network.
    return getNetworkInfo()?.isConnected ?: false
}


private const val DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"


fun String.toUTCDate(format: String = DEFAULT_DATE_FORMAT): Date? {
    return try {
        val dateFormat = SimpleDateFormat(format, Locale.US)
        // The input is read as UTC, not device time; a parse failure is logged and returns null.
        dateFormat.timeZone = TimeZone.getTimeZone("Etc/UTC")

        dateFormat.parse(this)
    } catch (e: Exception) {
        Timber.w(e)
        null
    }
}
