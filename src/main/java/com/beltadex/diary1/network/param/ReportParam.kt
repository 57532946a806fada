/*
 * Carries a report's integer category, the reported user's id and a nullable post id.
 */
package com.beltadex.diary1.network.param

data class ReportParam(
    val category: Int,
    val toUserId: Long,
    val postId: Long?
)
