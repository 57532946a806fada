package com.beltadex.diary1.feature.profile_follow

import com.beltadex.diary1.feature.base.user_list.UserListViewModel
import com.beltadex.diary1.feature.profile_follow.repository.ProfileFollowRepository

//自己的关注列表
class ProfileFollowViewModel(profileFollowRepository: ProfileFollowRepository) :
    UserListViewModel(profileFollowRepository)
