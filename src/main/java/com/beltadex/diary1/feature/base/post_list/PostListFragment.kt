/*
 * Abstract base for the post-list screens: it shows a paged post list, builds the Epoxy controller
 * that renders it and handles every row callback that controller sends. onViewCreated reads the
 * draft flag, then gets the list and detail view models, and only then calls the base class. The
 * list type given to the controller depends on which subclass is running. Avatar and
 * favourite-user taps open a profile, while image, text and row taps open a PostDetailPopup. A
 * long press opens a bottom-sheet menu for reporting or banning. Follow and favourite events from
 * commonViewModel are passed to handleEventResource.
 */
package com.beltadex.diary1.feature.base.post_list

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import com.kennyc.bottomsheet.BottomSheetListener
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment
import com.beltadex.diary1.R
import com.beltadex.diary1.database.vo.FavUser
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.paged_list.PagedListEpoxyController_
import com.beltadex.diary1.feature.base.paged_list.PagedListFragment
import com.beltadex.diary1.feature.popup.PostDetailPopup
import com.beltadex.diary1.feature.post_detail.PostDetailViewModel
import com.beltadex.diary1.feature.posts_follow.FollowPostFragment
import com.beltadex.diary1.feature.posts_my_post.MyPostFragment
import com.beltadex.diary1.feature.profile_favourite.ProfileFavouriteFragment
import com.beltadex.diary1.feature.users_fav.FavUsersFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

abstract class PostListFragment : PagedListFragment(), PostListEpoxyController.AdapterCallbacks {

    lateinit var postDetailViewModel: PostDetailViewModel

    private lateinit var postListViewModel: PostListViewModel

    override val layoutId = R.layout.fragment_base_post_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments or a missing DRAFT key mean not a draft. This must run first because
        // isDraft is read just below and by the controller factory.
        isDraft = arguments?.getBoolean(BaseNavFragment.ARGS_DRAFT, false) ?: false

        // The subclass's viewModel must be a PostListViewModel; any other type makes this cast
        // throw ClassCastException.
        postListViewModel = viewModel as PostListViewModel
        // Koin gets isDraft as the constructor parameter, so the detail view model matches the
        // draft mode read above.
        postDetailViewModel = getViewModel { parametersOf(this.isDraft) }

        // Called last, so both view models are already set if the base class reaches overridden
        // members such as getPagedListEpoxyController_ or initObservers from here.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getPagedListEpoxyController_(): PagedListEpoxyController_ {
        // Only MyPostFragment uses the draft flag: with isDraft true it gets MY_DRAFT, otherwise
        // MY_POST. FollowPostFragment, ProfileFavouriteFragment and any other subclass all get
        // FAV.
        val postListType = when (this) {
            is FollowPostFragment -> PostListType.FAV
            is MyPostFragment -> if (this.isDraft) PostListType.MY_DRAFT else PostListType.MY_POST
            is ProfileFavouriteFragment -> PostListType.FAV
            else -> PostListType.FAV
        }
        return PostListEpoxyController(
            sessionManager,
            postListType,
            { (viewModel as PostListViewModel).retry() },
            this
        )
    }

    override fun initObservers() {
        super.initObservers()

        // Same as !hasLoginView() || isMainView(). Screens with a login view subscribe only when
        // they are the main view.
        if (!hasLoginView() || (hasLoginView() && isMainView())) {
            commonViewModel.followEventResourceLiveData.observe(viewLifecycleOwner, Observer { event ->
                handleEventResource(event)
            })

            commonViewModel.favoriteEventResourceLiveData.observe(viewLifecycleOwner, Observer { event ->
                handleEventResource(event)
            })

            commonViewModel.favoriteEventResourceLiveData.observe(viewLifecycleOwner, Observer { event ->
                handleEventResource(event)
            })
        }
    }

    override fun onUserAvatarClicked(postListItem: PostListItem) {
        navToUserProfile(postListItem.user.userId)
    }

    override fun onPostImageClicked(postListItem: PostListItem) {
        showPostDetailPopup(postListItem)
    }

    override fun onPostTextClicked(postListItem: PostListItem) {
        showPostDetailPopup(postListItem)
    }

    /**
     * Each call replaces postDetailPopup.
     */
    private fun showPostDetailPopup(postListItem: PostListItem) {
        postDetailPopup = PostDetailPopup(
            requireContext(),
            postDetailViewModel,
            commonViewModel,
            postListItem,
            this,
            this
        )
        postDetailPopup?.initView()
        postDetailPopup?.showPopupWindow()
    }

    override fun onItemClicked(postListItem: PostListItem) {
        showPostDetailPopup(postListItem)
    }

    /**
     * Example: a non-admin with loginUserId 42 long-pressing a post by user 42 gets no menu. A
     * loginUserId of 0 never matches here, so that user always gets the normal menu.
     */
    override fun onItemLongClicked(postListItem: PostListItem) {

        // Non-admins get no menu for their own posts
        if (!sessionManager.isAdmin() && sessionManager.loginUserId != 0L && sessionManager.loginUserId == postListItem.user.userId) {
            return
        }

        // Admins get the admin sheet even for their own posts.
        val bottomSheetMenu =
            if (sessionManager.isAdmin())
                R.menu.menu_bottom_sheet_post_list_item_long_click_admin
            else
                R.menu.menu_bottom_sheet_post_list_item_long_click

        BottomSheetMenuDialogFragment.Builder(requireContext())
            .setSheet(bottomSheetMenu)
            .setListener(object : BottomSheetListener {
                override fun onSheetItemSelected(
                    bottomSheet: BottomSheetMenuDialogFragment,
                    item: MenuItem?,
                    any: Any?
                ) {
                    // The report item opens the report dialog for the author and post. Any other
                    // selected item's id goes to showBanDialog, which decides the ban action from
                    // that id.
                    when (item?.itemId) {
                        R.id.report -> showReportDialog(postListItem.user.userId, postListItem.post.postId)
                        else -> showBanDialog(item!!.itemId, postListItem)
                    }
                }

                override fun onSheetDismissed(
                    bottomSheet: BottomSheetMenuDialogFragment,
                    any: Any?,
                    dismissEvent: Int
                ) {
                }

                override fun onSheetShown(bottomSheet: BottomSheetMenuDialogFragment, any: Any?) {
                }
            }).show(childFragmentManager)


    }

    override fun onFavUserClicked(favUser: FavUser) {
        navToUserProfile(favUser.userId)
    }

    override fun onMoreFavUsersClicked(postListItem: PostListItem) {
        // Opens the list of users who favourited this post, passed by its postId.
        mFragmentNavigation.pushFragment(
            FavUsersFragment.newInstance(
                1,
                postListItem.post.postId
            )
        )
    }

    override fun onFavBtnClicked(postListItem: PostListItem) {
        commonViewModel.toggleFavorite(postListItem.post.postId)
    }

    override fun onShareBtnClicked(postListItem: PostListItem) {
    }

    override fun onPublishBtnClicked(postListItem: PostListItem) {
    }

    /**
     * The row buttons reuse the popup's delete and edit handlers, so both entry points follow one
     * path.
     */
    override fun onDelBtnClicked(postListItem: PostListItem) {
        onPopupDeleteBtnClicked(postListItem)
    }

    override fun onEditBtnClicked(postListItem: PostListItem) {
        onPopupEditBtnClicked(postListItem)
    }
}
