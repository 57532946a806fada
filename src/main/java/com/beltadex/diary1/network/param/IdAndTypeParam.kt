/*
 * Pairs a required Long id with an optional Int type that defaults to null.
 */
package com.beltadex.diary1.network.param

data class IdAndTypeParam(val id: Long, val type: Int? = null)
