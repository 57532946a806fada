/*
 * Shows the current user's match list by filling in the shared UserListFragment with a
 * match-specific item type code, a visible top section, a fixed title and a view model from Koin.
 * The newInstance factory stores the navigation instance number in the arguments bundle under
 * BaseNavFragment.ARGS_INSTANCE.
 */
package com.beltadex.diary1.feature.profile_match

import android.os.Bundle
import com.beltadex.diary1.feature.base.enums.UserListItemTypeEnum
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.user_list.UserListFragment
import com.beltadex.diary1.feature.base.user_list.UserListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileMatchFragment : UserListFragment() {
    override val type: Int
        get() = UserListItemTypeEnum.USER_MY_MATCH.code
    override val showTop: Boolean
        get() = true
    override val title: String
        get() = "我匹配的"

    companion object {
        /**
         * Build the fragment through this factory so the instance number is in its arguments,
         * which Android restores when it recreates the fragment.
         */
        fun newInstance(instance: Int): ProfileMatchFragment {
            val b = Bundle()
            b.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            val fragment = ProfileMatchFragment()
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * Resolved through Koin on first access; UserListFragment reads it as its base type.
     */
    override val viewModel: ProfileMatchViewModel by viewModel()

}
