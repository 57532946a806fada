package com.beltadex.diary1.feature.photo_select.model

/**
 * An album of images, one per folder. coverUri is the path of the photo shown as its cover.
 */
data class GalleryAlbum(
    val id: Int,
    val name: String,
    val coverUri: String,
    val photoList: MutableList<GalleryData> = mutableListOf()
)
