/*
 * Shows the users linked to one post by reusing UserListFragment with the USER_POST_FAV item type,
 * the top area shown and a fixed title. newInstance stores the instance number and post id in the
 * arguments. onCreate reads the post id back and passes it through Koin to build the
 * FavUsersViewModel before the superclass runs.
 */
package com.beltadex.diary1.feature.users_fav

import android.os.Bundle
import com.beltadex.diary1.feature.base.enums.UserListItemTypeEnum
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.user_list.UserListFragment
import com.beltadex.diary1.feature.base.user_list.UserListViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class FavUsersFragment : UserListFragment() {

    override val type: Int = UserListItemTypeEnum.USER_POST_FAV.code

    override val showTop: Boolean = true

    override val title: String = "点赞用户"

    override lateinit var viewModel: FavUsersViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the lateinit field is set if viewModel is read
        // during the superclass's onCreate.
        viewModel = getViewModel {
            // With no arguments the safe call gives null, and a bundle without the key gives 0
            // from getLong.
            parametersOf(arguments?.getLong(BaseNavFragment.ARGS_POST_ID))
        }
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Create the fragment this way, because onCreate expects the post id in its arguments.
         */
        fun newInstance(instance: Int, postId: Long): FavUsersFragment {
            val bundle = Bundle()
            bundle.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            bundle.putLong(BaseNavFragment.ARGS_POST_ID, postId)
            val fragment = FavUsersFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
