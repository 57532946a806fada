/*
 * One list entry: a text message paired with its photo.
 */
package com.beltadex.diary1.network.response

data class DuiTangObject(
    val msg: String,
    val photo: DuiTangPhoto
)
