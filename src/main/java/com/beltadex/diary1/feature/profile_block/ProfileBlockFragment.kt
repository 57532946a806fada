/*
 * Shows the current user's block list by configuring the shared user list screen. The overrides
 * pick the block item type, show the top bar, set the title and supply the block-specific view
 * model.
 */
package com.beltadex.diary1.feature.profile_block

import android.os.Bundle
import com.beltadex.diary1.feature.base.enums.UserListItemTypeEnum
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.user_list.UserListFragment
import com.beltadex.diary1.feature.base.user_list.UserListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileBlockFragment: UserListFragment() {

    override val type: Int
        get() = UserListItemTypeEnum.USER_MY_BLOCK.code

    override val showTop: Boolean
        get() = true

    override val title: String
        get() = "黑名单"

    override val viewModel: UserListViewModel get() = profileViewModel

    companion object {
        /**
         * Puts the instance number in the arguments bundle, which Android keeps when the fragment
         * is recreated.
         */
        fun newInstance(instance: Int): ProfileBlockFragment {
            val args = Bundle()
            args.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            val fragment = ProfileBlockFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Koin resolves this lazily on first access, and the base class reaches it only through the
     * viewModel override.
     */
    private val profileViewModel: ProfileBlockViewModel by viewModel()
}
