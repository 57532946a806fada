package com.beltadex.diary1.feature.base.paged_list

/**
 * Default number of items per page. It is private, so only this file can see it.
 */
private const val PAGE_SIZE = 20
