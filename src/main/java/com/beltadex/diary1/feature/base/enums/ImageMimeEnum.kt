package com.beltadex.diary1.feature.base.enums

/**
 * desc is the MIME type string of the entry.
 */
enum class ImageMimeEnum(val desc: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    WEBP("image/webp"),
}
