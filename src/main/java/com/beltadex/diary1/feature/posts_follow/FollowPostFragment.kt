/*
 * Shows followed posts in the shared post list screen, handing it a Koin-injected
 * FollowPostViewModel. After the base observers are registered, each followPostsRefreshTrigger
 * event from the main view model makes the list reload.
 */
package com.beltadex.diary1.feature.posts_follow

import androidx.lifecycle.Observer

import com.beltadex.diary1.feature.base.post_list.PostListFragment
import com.beltadex.diary1.feature.base.post_list.PostListViewModel
import com.beltadex.diary1.util.Event

import org.koin.androidx.viewmodel.ext.android.viewModel

class FollowPostFragment : PostListFragment() {

    private val followPostViewModel by viewModel<FollowPostViewModel>()

    override val viewModel: PostListViewModel get() = followPostViewModel

    override fun initObservers() {
        super.initObservers()
        mainViewModel.followPostsRefreshTrigger.observe(viewLifecycleOwner, Observer<Event<Unit>> {
            followPostViewModel.refresh()
        })
    }
}
