/*
 * Describes one image by its path, pixel dimensions and size.
 */
package com.beltadex.diary1.network.response

data class DuiTangPhoto(
    val width: Int,
    val height: Int,
    val path: String,
    val size: Int
)
