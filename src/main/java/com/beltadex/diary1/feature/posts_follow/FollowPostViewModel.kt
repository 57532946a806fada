/*
 * Followed-posts list view model that keeps PostListViewModel's behaviour unchanged over
 * FollowPostRepository and also exposes a UserRepository.
 */
package com.beltadex.diary1.feature.posts_follow

import com.beltadex.diary1.feature.base.post_list.PostListViewModel
import com.beltadex.diary1.feature.posts_follow.repository.FollowPostRepository
import com.beltadex.diary1.repository.UserRepository

class FollowPostViewModel(
    followRepository: FollowPostRepository,
    val userRepository: UserRepository
) : PostListViewModel(followRepository)
