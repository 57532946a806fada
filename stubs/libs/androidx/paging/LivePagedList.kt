/*
 * Stand-in for paging-runtime-ktx's DataSource.Factory.toLiveData (Paging 2), which no served
 * artifact of that version holds: builds a LiveData of PagedList through LivePagedListBuilder.
 */
package androidx.paging

import androidx.lifecycle.LiveData
import java.util.concurrent.Executor

/**
 * Unlike paging-runtime-ktx's version, this takes no initialLoadKey or boundaryCallback.
 */
fun <Key, Value> DataSource.Factory<Key, Value>.toLiveData(
    pageSize: Int,
    fetchExecutor: Executor
): LiveData<PagedList<Value>> =
    LivePagedListBuilder(this, pageSize).setFetchExecutor(fetchExecutor).build()
