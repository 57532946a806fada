/*
 * Wraps a single token string as one immutable data class value.
 */
package com.beltadex.diary1.network.param

data class FileUploadParam(val token: String)
