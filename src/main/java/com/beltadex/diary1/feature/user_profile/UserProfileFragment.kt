/*
 * Shows one user's posts through the PostListFragment machinery, with a header built by
 * UserProfileEpoxyController. The user id comes from the arguments and is used to create the view
 * model. The controller calls back into this fragment for avatar, chat and follow taps. Chat and
 * follow go through commonViewModel, so their results are handled outside this fragment.
 */
package com.beltadex.diary1.feature.user_profile

import android.content.Intent
import android.os.Bundle
import com.beltadex.diary1.R
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.paged_list.PagedListEpoxyController_
import com.beltadex.diary1.feature.base.post_list.PostListFragment
import com.beltadex.diary1.feature.photo_view.PhotoViewActivity
import com.beltadex.diary1.feature.user_profile.epoxy.UserProfileEpoxyController
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Someone's profile: header image, signature and header row over their posts, with follow and
 * chat.
 */
class UserProfileFragment : PostListFragment(), UserProfileEpoxyController.AdapterHeaderCallbacks {

    override val layoutId = R.layout.fragment_user_profile

    override val showTop = true

    /**
     * Read from the arguments on first use, which comes after newInstance has set them.
     */
    private val userId by lazy { requireArguments().getLong(BaseNavFragment.ARGS_USER_ID) }

    /**
     * The view model is created with userId, so the first use of viewModel also reads the
     * arguments, which newInstance must already have set.
     */
    override val viewModel: UserProfileViewModel by viewModel { UserProfileParameters(userId).invoke() }

    override fun getPagedListEpoxyController_(): PagedListEpoxyController_ {
        // Retry is passed as a lambda, so the controller always calls this fragment's view model.
        return UserProfileEpoxyController(sessionManager, viewModel, { viewModel.retry() }, this, this)
    }

    override fun initObservers() {
        super.initObservers()
        // Fills the toolbar title, header image and signature, and rebuilds the header row.
        viewModel.userLiveData.observe(viewLifecycleOwner, UserProfileHeaderObserver(this))
    }

    override fun onAvatarClicked(user: User) {
        // A null or empty avatar does nothing; otherwise the avatar URL opens full size in
        // PhotoViewActivity.
        user.userAvatar?.let {
            if (it.isNotEmpty()) {
                val intent = Intent(requireContext(), PhotoViewActivity::class.java)
                intent.putExtra(BaseNavFragment.ARGS_URL, it)
                startActivity(intent)
            }
        }
    }

    /**
     * The conversation result is observed in CommonFragment, which then opens the chat.
     */
    override fun onChatBtnClicked(user: User) {
        commonViewModel.startConversation(user.userId)
    }

    override fun onFollowBtnClicked(user: User) {
        // Only the user id is passed, and the current follow state is not sent with it.
        commonViewModel.toggleFollow(user.userId)
    }

    companion object {
        fun newInstance(instance: Int, userId: Long): UserProfileFragment {
            val args = Bundle()
            args.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            // Read back by the lazy userId. If the key is missing, getLong returns 0.
            args.putLong(BaseNavFragment.ARGS_USER_ID, userId)
            val fragment = UserProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
