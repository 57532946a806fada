/*
 * Binds the shared user-list view model to RoomRepository and adds no behavior of its own.
 */
package com.beltadex.diary1.feature.notification.room

import com.beltadex.diary1.feature.base.user_list.UserListViewModel
import com.beltadex.diary1.feature.notification.room.repository.RoomRepository

class RoomViewModel(
	roomRepository: RoomRepository
) : UserListViewModel(roomRepository)
