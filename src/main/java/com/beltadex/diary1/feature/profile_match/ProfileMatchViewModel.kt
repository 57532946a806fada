/*
 * Match-list view model that hands a ProfileMatchRepository to the shared UserListViewModel.
 */
package com.beltadex.diary1.feature.profile_match

import com.beltadex.diary1.feature.base.user_list.UserListViewModel
import com.beltadex.diary1.feature.profile_match.repository.ProfileMatchRepository

class ProfileMatchViewModel(profileMatchRepository: ProfileMatchRepository) :
    UserListViewModel(profileMatchRepository)
