/*
 * View model for the profile screen: the parent PostListViewModel pages the user's posts through
 * UserPostRepository. userLiveData gives the stored user for the id, and that id is fixed for the
 * view model's whole life.
 */
package com.beltadex.diary1.feature.user_profile

import androidx.lifecycle.LiveData
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.post_list.PostListViewModel
import com.beltadex.diary1.feature.user_profile.repository.UserPostRepository
import com.beltadex.diary1.repository.UserRepository

class UserProfileViewModel constructor(
    userId: Long,
    userPostRepository: UserPostRepository,
    userRepository: UserRepository
) : PostListViewModel(userPostRepository) {

    val userLiveData: LiveData<User> = userRepository.getUserByIdLiveData(userId)
}
