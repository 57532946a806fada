package com.beltadex.diary1.network.response

/**
 * The newest app version the server offers.
 */
data class VersionInfo(
    val versionCode: Int,
    val versionName: String,
    val downloadLink: String,
    val summary: String?
)
