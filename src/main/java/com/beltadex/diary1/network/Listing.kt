package com.beltadex.diary1.network

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.beltadex.diary1.util.Event

/**
 * Data class that is necessary for a UI to show a listing and interact w/ the rest of the system
 */

data class Listing<T>(
    // the LiveData of paged lists for the UI to observe
    val pagedListLiveData: LiveData<PagedList<T>>,
    // represents the network request status to show to the user
    val pagingNetworkStateEventLiveData: LiveData<Event<NetworkState>>,
    val refreshNetworkStateEventLiveData: LiveData<Event<NetworkState>>?,
    // refreshes the whole data and fetches it from scratch.
    val refresh: () -> Unit,
    // retries any failed requests.
    val retry: () -> Unit
)
