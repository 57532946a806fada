/*
 * Loading and RequireLogin are singletons compared by identity; Loaded and Error compare by their
 * carried value.
 */
package com.beltadex.diary1.network

/**
 * State of a paged list's network load; Loaded carries the number of items the page brought.
 */
sealed class NetworkState {
    object Loading : NetworkState()
    data class Loaded(val count: Int) : NetworkState()
    data class Error(val exception: Exception) : NetworkState()
    object RequireLogin : NetworkState()
}
