/*
 * A UserListFragment set to the notification item type, with no refresh and no top section, and
 * backed by NotificationViewModel.
 */
package com.beltadex.diary1.feature.notification.notification

import com.beltadex.diary1.feature.base.enums.UserListItemTypeEnum
import com.beltadex.diary1.feature.base.user_list.UserListFragment
import com.beltadex.diary1.feature.base.user_list.UserListViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The notifications page of the Notifications tab.
 */
class NotificationFragment : UserListFragment() {

	override val type: Int = UserListItemTypeEnum.NOTI.code
	override val refresh: Boolean = false
	override val showTop: Boolean = false

	/**
	 * Koin resolves the view model on first access rather than when the fragment is constructed.
	 */
	private val notificationViewModel by lazy { getViewModel<NotificationViewModel>() }

	override val viewModel: UserListViewModel
		get() = notificationViewModel
}
