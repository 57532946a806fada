package com.beltadex.diary1.feature.notification.room.repository

/**
 * File-private, so it stays separate from the notification page size.
 */
private const val PAGE_SIZE = 20
