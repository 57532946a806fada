/*
 * Error, Loading and RequireLogin are Resource<Nothing>, so covariance lets each one serve as a
 * Resource of any type; Success may hold null.
 */
package com.beltadex.diary1.network

/**
 * Outcome of a repository call: data on success, the failure, a running load, or a call the
 * server refused until the user logs in.
 */
sealed class Resource<out T> {
    data class Success<out T>(val data: T?) : Resource<T>()
    data class Error(val exception: Exception) : Resource<Nothing>()
    object Loading : Resource<Nothing>()
    object RequireLogin : Resource<Nothing>()
}
