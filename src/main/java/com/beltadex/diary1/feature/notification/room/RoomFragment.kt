/*
 * Specializes the shared user-list fragment for rooms, supplying the ROOM type code, false refresh
 * and showTop flags, and a RoomViewModel.
 */
package com.beltadex.diary1.feature.notification.room

import com.beltadex.diary1.feature.base.enums.UserListItemTypeEnum
import com.beltadex.diary1.feature.base.user_list.UserListFragment
import com.beltadex.diary1.feature.base.user_list.UserListViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RoomFragment : UserListFragment() {

	override val type: Int = UserListItemTypeEnum.ROOM.code
	override val refresh: Boolean = false
	override val showTop: Boolean = false

	/**
	 * Resolved from Koin on first access rather than at construction, and later reads reuse that
	 * same instance.
	 */
	private val roomViewModel by lazy { getViewModel<RoomViewModel>() }
	override val viewModel: UserListViewModel
		get() = roomViewModel
}
