/*
 * One photo result of a search, carried as its image url alone.
 */
package com.beltadex.diary1.network.bean

data class SearchedPhoto(val url: String)
