/*
 * Holds post text plus an optional image string that defaults to null.
 */
package com.beltadex.diary1.network.param

data class PostCreateParam(val text: String, val image: String? = null)
