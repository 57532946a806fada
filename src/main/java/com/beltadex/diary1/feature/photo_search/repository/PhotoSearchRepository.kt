/*
 * Builds a paged search-result Listing for one keyword. A data source factory is turned into a
 * LiveData of paged lists that load on the network executor. The factory's current source is
 * tracked so that initial-load events, paging-state events, retry and refresh all act on whichever
 * source is live. Each call makes a fresh factory, so separate keywords never share paging state.
 */
package com.beltadex.diary1.feature.photo_search.repository

import androidx.lifecycle.Transformations
import androidx.paging.toLiveData
import com.beltadex.diary1.network.DuiTangApi
import com.beltadex.diary1.network.Listing
import com.beltadex.diary1.network.bean.SearchedPhoto
import java.util.concurrent.Executor

private const val PAGE_SIZE = 20

class PhotoSearchRepository(private val duiTangApi: DuiTangApi, private val networkExecutor: Executor) {

    fun fetchListing(
        searchKeyword: String,
    ): Listing<SearchedPhoto> {

        val sourceFactory = PhotoSearchInMemoryDataSourceFactory(
            duiTangApi = duiTangApi, searchKeyword = searchKeyword, retryExecutor = networkExecutor
        )
        val livePagedList = sourceFactory.toLiveData(
            pageSize = PAGE_SIZE, fetchExecutor = networkExecutor
        )
        // switchMap re-subscribes whenever the factory publishes a new source, such as after
        // refresh invalidates the old one, so observers keep following the current source's
        // events.
        val initialLoadLiveData = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.initialLoadEventLiveData
        }
        val networkStateLiveData = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.networkStateEventLiveData
        }

        // Both lambdas read the source at call time. If no source has been created yet, the safe
        // call makes them no-ops.
        val retry: () -> Unit = {
            sourceFactory.sourceLiveData.value?.retryAllFailed()
        }

        val refresh: () -> Unit = {
            sourceFactory.sourceLiveData.value?.invalidate()
        }

        return Listing(
            pagedListLiveData = livePagedList,
            pagingNetworkStateEventLiveData = networkStateLiveData,
            refreshNetworkStateEventLiveData = initialLoadLiveData,
            refresh = refresh,
            retry = retry
        )
    }
}
