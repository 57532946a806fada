package com.beltadex.diary1.feature.notification.notification

import com.beltadex.diary1.feature.base.user_list.UserListViewModel
import com.beltadex.diary1.feature.notification.notification.repository.NotificationRepository

/**
 * Adds nothing to the base; it only supplies the notification repository.
 */
class NotificationViewModel(
	notificationRepository: NotificationRepository
) : UserListViewModel(notificationRepository)
