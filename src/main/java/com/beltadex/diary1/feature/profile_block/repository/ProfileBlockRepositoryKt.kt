package com.beltadex.diary1.feature.profile_block.repository

/**
 * Number of items asked for in each network page request.
 */
internal const val PAGE_SIZE = 20
