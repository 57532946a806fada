/*
 * Runs a photo search. Calling search() fires a trigger, and the repository then builds a new
 * Listing for the current kw. The paged list and the paging and refresh network state events each
 * switch over to the LiveData of that Listing. refresh() and retry() act on whichever Listing is
 * current.
 */
package com.beltadex.diary1.feature.photo_search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList

import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.photo_search.repository.PhotoSearchRepository
import com.beltadex.diary1.network.Listing
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.bean.SearchedPhoto
import com.beltadex.diary1.util.Event

class PhotoSearchViewModel(photoSearchRepository: PhotoSearchRepository) :
    BaseViewModel() {
    /**
     * This is read when the trigger fires, not when it is set, so a change to kw takes effect only
     * on the next search().
     */
    var kw = "太阳花"

    private val _searchTrigger = MutableLiveData<String>()

    private val _listingLiveData: LiveData<Listing<SearchedPhoto>> =
        Transformations.switchMap(_searchTrigger) {
            MutableLiveData(photoSearchRepository.fetchListing(kw))
        }

    val pagedListLiveData: LiveData<PagedList<SearchedPhoto>> =
        Transformations.switchMap(_listingLiveData) { it.pagedListLiveData }

    val pagingNetworkStateEventLiveData: LiveData<Event<NetworkState>> =
        Transformations.switchMap(_listingLiveData) {
            it.pagingNetworkStateEventLiveData
        }

    val refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>> =
        Transformations.switchMap(_listingLiveData) {
            it.refreshNetworkStateEventLiveData
        }

    /**
     * Until a search has produced a Listing, both do nothing and return null.
     */
    fun refresh() = _listingLiveData.value?.refresh?.invoke()

    fun retry() = _listingLiveData.value?.retry?.invoke()

    fun search() {
        _searchTrigger.value = kw
    }
}
