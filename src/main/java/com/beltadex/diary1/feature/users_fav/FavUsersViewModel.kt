/*
 * A user-list view model backed by FavUsersRepository that also receives a post id, held
 * privately.
 */
package com.beltadex.diary1.feature.users_fav

import com.beltadex.diary1.feature.base.user_list.UserListViewModel
import com.beltadex.diary1.feature.users_fav.repository.FavUsersRepository

class FavUsersViewModel(
    private val postId: Long,
    favUsersRepository: FavUsersRepository
) : UserListViewModel(favUsersRepository)
