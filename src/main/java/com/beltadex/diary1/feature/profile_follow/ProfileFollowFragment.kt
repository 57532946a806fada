/*
 * Sets up the shared user-list screen for the user's own follow list. It uses a Koin-injected view
 * model, a fixed title, the USER_MY_FOLLOW type code and showTop enabled.
 */
package com.beltadex.diary1.feature.profile_follow

import android.os.Bundle
import com.beltadex.diary1.feature.base.enums.UserListItemTypeEnum
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.user_list.UserListFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileFollowFragment : UserListFragment() {

    override val viewModel: ProfileFollowViewModel by viewModel()

    override val title: String = "我关注的"

    override val type = UserListItemTypeEnum.USER_MY_FOLLOW.code

    override val showTop = true

    companion object {
        /**
         * Puts the caller's instance number in the arguments bundle under
         * BaseNavFragment.ARGS_INSTANCE, so it is kept when the system recreates the fragment.
         */
        fun newInstance(instance: Int) =
            ProfileFollowFragment().apply {
                arguments = Bundle().apply {
                    putInt(BaseNavFragment.ARGS_INSTANCE, instance)
                }
            }
    }
}
