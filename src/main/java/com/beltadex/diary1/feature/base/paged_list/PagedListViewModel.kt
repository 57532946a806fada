/*
 * Fetches one listing from the repository when the view model is built and exposes its paged list
 * and its paging and refresh network-state events through switchMap, so observers always follow
 * the listing currently held; refresh and retry hand off to that listing's own callbacks.
 */
package com.beltadex.diary1.feature.base.paged_list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.beltadex.diary1.feature.base.fragment.BaseAuthViewModel

open class PagedListViewModel(pagedListRepository: PagedListRepository) : BaseAuthViewModel() {
    var trigger1 = MutableLiveData(Boolean)

    /**
     * fetchListing runs once, at construction, and its result seeds the LiveData the three streams
     * below switch on.
     */
    private val _listingLiveData = MutableLiveData(pagedListRepository.fetchListing())

    val pagedListLiveData = Transformations.switchMap(_listingLiveData) { it.pagedListLiveData }

    val pagingNetworkStateEventLiveData =
        Transformations.switchMap(_listingLiveData) { it.pagingNetworkStateEventLiveData }

    val refreshNetworkStateEventLiveData =
        Transformations.switchMap(_listingLiveData) { it.refreshNetworkStateEventLiveData }

    var snapshot: List<PagedListItem>? = null

    fun refresh() {
        // Both safe calls make this a no-op when no listing is held or the listing has no refresh
        // callback.
        _listingLiveData.value?.refresh?.invoke()
    }

    fun retry() = _listingLiveData.value?.retry?.invoke()

}
