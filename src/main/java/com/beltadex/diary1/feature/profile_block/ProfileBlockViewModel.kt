/*
 * Ties the shared user list view model to the block repository and adds no behaviour of its own.
 */
package com.beltadex.diary1.feature.profile_block

import com.beltadex.diary1.feature.base.user_list.UserListViewModel
import com.beltadex.diary1.feature.profile_block.repository.ProfileBlockRepository

class ProfileBlockViewModel(profileBlockRepository: ProfileBlockRepository): UserListViewModel(profileBlockRepository) {
}
