package com.beltadex.diary1.feature.photo_select.model

/**
 * One image from the MediaStore. photoUri is the file's path on disk.
 */
data class GalleryData(
    val id: Int,
    val albumName: String,
    val photoUri: String,
    val mediaType: Int = 0,
    val dateAdded: String = "",
    val isSelected: Boolean = false,
    var albumId: Int = 0
)
