package com.beltadex.diary1.feature.notification.notification.repository

/**
 * Private to this file, so other repositories keep their own page size.
 */
private const val PAGE_SIZE = 20
