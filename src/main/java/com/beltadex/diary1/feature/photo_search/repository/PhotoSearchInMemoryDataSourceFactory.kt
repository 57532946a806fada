/*
 * Builds a new photo-search page source on each create call and publishes it through
 * sourceLiveData, so observers can reach the current source's network state and retry.
 */
package com.beltadex.diary1.feature.photo_search.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.beltadex.diary1.network.DuiTangApi
import com.beltadex.diary1.network.bean.SearchedPhoto
import java.util.concurrent.Executor

class PhotoSearchInMemoryDataSourceFactory(
    private val duiTangApi: DuiTangApi,
    private val searchKeyword: String,
    private val retryExecutor: Executor
) : DataSource.Factory<Int, SearchedPhoto>() {

    val sourceLiveData = MutableLiveData<PhotoSearchPageKeyedDataSource>()

    override fun create(): DataSource<Int, SearchedPhoto> {
        val source =
            PhotoSearchPageKeyedDataSource(duiTangApi, searchKeyword, retryExecutor)
        // postValue can be called from any thread, and observers see only the newest source.
        sourceLiveData.postValue(source)
        return source
    }
}
