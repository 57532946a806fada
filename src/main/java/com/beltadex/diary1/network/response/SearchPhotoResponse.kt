/*
 * A list of SearchedPhoto items, framed by before and after strings.
 */
package com.beltadex.diary1.network.response

import com.beltadex.diary1.network.bean.SearchedPhoto

data class SearchPhotoResponse(
    val imageList: List<SearchedPhoto>,
    val before: String,
    val after: String,
)
