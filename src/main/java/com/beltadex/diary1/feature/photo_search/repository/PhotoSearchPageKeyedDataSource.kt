/*
 * Loads keyword search results page by page from DuiTangApi and maps each returned object to a
 * SearchedPhoto holding its photo path. Each load posts Loading, then either Loaded with the item
 * count or Error; the initial load also posts to a second LiveData. Requests run on the IO
 * dispatcher. A failure stores a lambda that repeats that load, and retryAllFailed runs it on the
 * retry executor.
 */
package com.beltadex.diary1.feature.photo_search.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.beltadex.diary1.network.DuiTangApi
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.bean.SearchedPhoto
import com.beltadex.diary1.util.Event
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class PhotoSearchPageKeyedDataSource(
    private val duiTangApi: DuiTangApi,
    private val searchKeyword: String,
    private val retryExecutor: Executor
) : PageKeyedDataSource<Int, SearchedPhoto>() {

    val networkStateEventLiveData = MutableLiveData<Event<NetworkState>>()
    val initialLoadEventLiveData = MutableLiveData<Event<NetworkState>>()

    /**
     * Holds the last failed load. It is set on failure and cleared on success, so at most one
     * retry is pending.
     */
    private var retry: (() -> Any)? = null

    fun retryAllFailed() {
        // The retry is cleared before it runs, so a second call does nothing until another load
        // fails.
        val prevRetry = retry
        retry = null
        prevRetry?.also {
            retryExecutor.execute {
                it.invoke()
            }
        }
    }

    /**
     * Left empty because pages are only appended; loadInitial passes null as the previous key.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SearchedPhoto>) {}

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SearchedPhoto>) {
        networkStateEventLiveData.postValue(Event(NetworkState.Loading))
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // params.key is the next_start value returned with the previous page.
                val response = duiTangApi.search(searchKeyword, params.key)
                if (response.isSuccessful.not()) {
                    // A non-successful response is turned into an exception, so it takes the same
                    // error path as a network failure.
                    throw Exception(response.errorBody().toString())
                }
                val responseBody = response.body()
                // A missing body or list gives an empty page instead of an error.
                val listData =
                    responseBody?.data?.object_list?.let { it.map { item -> SearchedPhoto(item.photo.path) } }
                        ?: listOf()
                retry = null
                val nextPageNumber = responseBody?.data?.next_start
                // A null next_start tells the paging library that there are no more pages.
                callback.onResult(listData, nextPageNumber)
                networkStateEventLiveData.postValue(Event(NetworkState.Loaded(listData.size)))
            } catch (ex: Exception) {
                Timber.e(ex)
                // The retry calls loadAfter again with the same params and callback, so Loading is
                // posted again.
                retry = {
                    loadAfter(params, callback)
                }
                networkStateEventLiveData.postValue(Event(NetworkState.Error(ex)))
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, SearchedPhoto>
    ) {
        networkStateEventLiveData.postValue(Event(NetworkState.Loading))
        initialLoadEventLiveData.postValue(Event(NetworkState.Loading))
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = duiTangApi.search(searchKeyword, 0)
                if (response.isSuccessful.not()) {
                    throw Exception(response.errorBody().toString())
                }
                val responseBody = response.body()
                val listData =
                    responseBody?.data?.object_list?.let { it.map { item -> SearchedPhoto(item.photo.path) } }
                        ?: listOf()
                retry = null
                networkStateEventLiveData.postValue(Event(NetworkState.Loaded(listData.size)))
                initialLoadEventLiveData.postValue(Event(NetworkState.Loaded(listData.size)))
                val nextPageNumber = responseBody?.data?.next_start
                // The null previous key ends backward paging. Results are delivered only after the
                // Loaded events are posted.
                callback.onResult(listData, null, nextPageNumber)
            } catch (ex: Exception) {
                Timber.e(ex)
                retry = {
                    loadInitial(params, callback)
                }
                // The same error event is shared by both observers
                val event = Event<NetworkState>(NetworkState.Error(ex))
                networkStateEventLiveData.postValue(event)
                initialLoadEventLiveData.postValue(event)
            }
        }
    }
}
