/*
 * Holds a Long id, the new text and an optional image that defaults to null.
 */
package com.beltadex.diary1.network.param

data class PostEditParam(val id: Long, val text: String, val image: String? = null)
