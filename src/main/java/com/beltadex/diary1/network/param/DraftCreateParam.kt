/*
 * Holds a draft's text and an optional image string that defaults to null.
 */
package com.beltadex.diary1.network.param

data class DraftCreateParam(val text: String, val image: String? = null)
