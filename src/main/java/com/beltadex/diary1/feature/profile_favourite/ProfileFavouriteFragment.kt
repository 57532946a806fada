/*
 * Configures a PostListFragment screen with a fixed title, the top flag switched on and a
 * ProfileFavouriteViewModel obtained from Koin. The list itself is drawn by the base class, and
 * instances are built through newInstance.
 */
package com.beltadex.diary1.feature.profile_favourite

import android.os.Bundle
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.post_list.PostListFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ProfileFavouriteFragment : PostListFragment() {

    override val title = "我点赞的"

    override val showTop = true

    override val viewModel by viewModel<ProfileFavouriteViewModel> {
        // The boolean false is handed to the Koin definition as a parameter when the view model is
        // first resolved.
        parametersOf(false)
    }

    companion object {
        /**
         * Stores the number in the arguments bundle under BaseNavFragment.ARGS_INSTANCE, which
         * Android restores when it recreates the fragment.
         */
        fun newInstance(instance: Int): ProfileFavouriteFragment {
            val args = Bundle()
            args.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            val fragment = ProfileFavouriteFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
