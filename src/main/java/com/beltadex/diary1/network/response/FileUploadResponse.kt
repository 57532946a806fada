/*
 * Holds only the url string that a file upload reply returns.
 */
package com.beltadex.diary1.network.response

data class FileUploadResponse(
    val url: String,
)
