/*
 * Carries a version code and a channel, and either one may be null.
 */
package com.beltadex.diary1.network.param

data class VersionParam(
    val versionCode: Int?,
    val channel: String?
)
