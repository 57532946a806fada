/*
 * Exposes a PagingRequestHelper's status as LiveData of one-shot events. Each report becomes
 * Loading while any request runs, otherwise an error state if one failed, otherwise Loaded.
 */
package com.beltadex.diary1.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingRequestHelper

import com.beltadex.diary1.feature.base.exception.ErrorCode
import com.beltadex.diary1.network.NetworkState

import timber.log.Timber

private fun getErrorMessage(report: PagingRequestHelper.StatusReport): String {
    // Takes the first error message in RequestType order. If no type has one, first() throws and
    // the caller falls back to NetworkError.
    return PagingRequestHelper.RequestType.values().mapNotNull {
        report.getErrorFor(it)?.message
    }.first()
}

fun PagingRequestHelper.createStatusLiveData(): LiveData<Event<NetworkState>> {
    val liveData = MutableLiveData<Event<NetworkState>>()
    // postValue lets the listener report from any thread; reports posted before the main thread
    // runs collapse to the last one.
    addListener { report ->

        when {
            report.hasRunning() -> liveData.postValue(Event(NetworkState.Loading))

            report.hasError() -> {
                val message = try {
                    getErrorMessage(report)
                } catch (e: Exception) {
                    Timber.e(e)
                    ErrorCode.NetworkError
                }
                //当前简单的以token的关键词来判断异常类型,是否需要登陆
                if (message.contains("token")) {
                    liveData.postValue(Event(
                        NetworkState.RequireLogin))
                } else {
                    liveData.postValue(Event(
                        NetworkState.Error(Exception(message))))
                }

            }

            else -> liveData.postValue(
                Event(NetworkState.Loaded(report.count)))
        }
    }
    return liveData
}
