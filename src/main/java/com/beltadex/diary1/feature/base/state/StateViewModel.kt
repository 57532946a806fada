/*
 * Each parameter posted to a trigger starts a repository fetch. The result reaches observers as
 * LiveData that emits Loading first and then the repository's Resource, each wrapped in Event.
 */
package com.beltadex.diary1.feature.base.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.util.Event

/**
 * 此 ViewModel 适用于，当需要状态转化时，例如需要网络请求时、或保存本地数据库时
 * 并且，支持在各个状态间转化时，在主线程更新数据
 */
open class StateViewModel<R, P>(val stateRepository: StateRepository<R, P>) : BaseViewModel() {

    private val _fetchDataTrigger = MutableLiveData<P>()

    /**
     * switchMap drops the previous inner liveData when a new parameter arrives, so only the latest
     * request's results are emitted.
     */
    val fetchDataEventResourceLiveData: LiveData<Event<Resource<R>>> = Transformations.switchMap(_fetchDataTrigger) {
        liveData {
            emit(Event(Resource.Loading))
            emit(Event(stateRepository.fetchData(_fetchDataTrigger.value!!)))
        }
    }

    fun fetchData(param: P) {
        // Setting value must happen on the main thread.
        _fetchDataTrigger.value = param
    }
}
