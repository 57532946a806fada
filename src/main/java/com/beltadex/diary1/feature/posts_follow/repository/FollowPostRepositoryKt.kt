package com.beltadex.diary1.feature.posts_follow.repository

/**
 * Page size handed to the follow boundary callback.
 */
internal const val PAGE_SIZE = 20
