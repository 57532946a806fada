package com.beltadex.diary1.feature.photo_select.model

/**
 * The photos of one folder; coverUri is the path of the photo shown for it.
 */
data class GalleryAlbum(
    val id: Int,
    val name: String,
    val coverUri: String,
    val photoList: MutableList<GalleryData> = mutableListOf()
)
