package com.beltadex.diary1.feature.photo_select.model

/**
 * One photo on the device; photoUri is its file path and albumName its folder's name.
 */
data class GalleryData(
    val id: Int,
    val albumName: String,
    val photoUri: String,
    val mediaType: Int,
    val dateAdded: String,
    val isSelected: Boolean = false,
    var albumId: Int = 0
)
