package com.beltadex.diary1.feature.base.enums

/**
 * desc is a constructor parameter, not a property, so the MIME string is not readable from an
 * entry.
 */
enum class ImageMimeEnum(desc: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    WEBP("image/webp"),
}
