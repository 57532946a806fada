/*
 * Lists either published posts or drafts, chosen by the ARGS_DRAFT flag, using a MyPostViewModel
 * that Koin builds with that flag. Observers on the shared mainViewModel keep the list current.
 * Each page refreshes on its own kind of creation event, and both scroll to the top on request.
 * Publishing a draft runs from a confirmation dialog to viewModel.publishDraft. Success arrives on
 * draftPublishEventResourceLiveData, which sets draftPublishedTrigger and refreshes the pages
 * observing it.
 */
package com.beltadex.diary1.feature.posts_my_post

import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.post_list.PostListFragment
import com.beltadex.diary1.feature.base.post_list.PostListItem
import com.beltadex.diary1.feature.base.post_list.PostListViewModel
import com.beltadex.diary1.util.Event

import com.airbnb.epoxy.EpoxyRecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class MyPostFragment : PostListFragment() {

    override lateinit var viewModel: MyPostViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Bundle.getBoolean returns false when the key is absent, so only a null arguments bundle
        // reaches the throw.
        arguments?.getBoolean(BaseNavFragment.ARGS_DRAFT)?.let {
            isDraft = it
        } ?: throw NullPointerException()
        // This is assigned before super.onCreate, so viewModel is already set if the base class
        // reads it there.
        viewModel = getViewModel<MyPostViewModel> { parametersOf(isDraft) }
        super.onCreate(savedInstanceState)
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.draftPublishEventResourceLiveData.observe(viewLifecycleOwner, Observer {
            // On success it shows a message through showError and posts a new Event on
            // draftPublishedTrigger, which the observer further down picks up.
            handleEventResource(it, onSuccess = { _ ->
                showError("发布成功")
                mainViewModel.draftPublishedTrigger.value = Event(Unit)
            })
        })
        mainViewModel.scrollToTopTrigger.observe(viewLifecycleOwner, Observer {
            if (it.getContentIfNotHandled() != null) {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Waits 500 ms off the main thread. The scroll then runs back on the lifecycle
                    // scope's main dispatcher, unless the view is destroyed first.
                    withContext(Dispatchers.IO) {
                        delay(500)
                    }
                    // The lookup is null-safe, so a missing recycler view or layout manager skips
                    // the scroll.
                    requireView().findViewById<EpoxyRecyclerView>(R.id.epoxy_recyclerview)?.run {
                        layoutManager?.scrollToPosition(0)
                    }
                }
            }
        })
        // Each page refreshes only for its own kind of creation: the published page on
        // postCreatedTrigger and the draft page on draftCreatedTrigger.
        if (!isDraft) {
            mainViewModel.postCreatedTrigger.observe(viewLifecycleOwner, Observer {
                if (it.getContentIfNotHandled() != null) {
                    viewModel.refresh()
                }
            })
        }
        if (isDraft) {
            mainViewModel.draftCreatedTrigger.observe(viewLifecycleOwner, Observer {
                if (it.getContentIfNotHandled() != null) {
                    viewModel.refresh()
                }
            })
        }
        // peekContent reads without consuming the event, so every page observing this trigger
        // refreshes from the same publish. Its result is not used. LiveData redelivers the last
        // value to a new view, which also triggers a refresh then.
        mainViewModel.draftPublishedTrigger.observe(viewLifecycleOwner, Observer {
            it.peekContent()
            viewModel.refresh()
        })
    }

    /**
     * Publishing happens only after confirmation, by passing the post's postId to publishDraft.
     * The negative button has no listener and just closes the dialog.
     */
    override fun onPublishBtnClicked(postListItem: PostListItem) {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle("发布")
        builder.setMessage("确定发布草稿为公开日记?")
        builder.setPositiveButton("发布") { _, _ ->
            viewModel.publishDraft(postListItem.post.postId)
        }
        builder.setNegativeButton("取消", null)
        val dialog = builder.create()
        dialog.show()
    }
}
