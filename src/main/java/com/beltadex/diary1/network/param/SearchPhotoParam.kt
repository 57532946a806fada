/*
 * Carries a search keyword and paging values, with pageIndex as a String and pageSize as an Int.
 */
package com.beltadex.diary1.network.param

data class SearchPhotoParam(
    val searchKeyword: String,
    val pageIndex: String,
    val pageSize: Int,
)
