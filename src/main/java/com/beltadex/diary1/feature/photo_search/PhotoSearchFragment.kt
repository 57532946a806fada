/*
 * Shows photo search results in a two-column grid, with a search box, pull-to-refresh and retry,
 * and opens a tapped photo in a separate activity. onViewCreated sets up the toolbar, grid,
 * refresh layout and keyboard handling, then starts the first search. Paged results flow from the
 * view model's LiveData into the Epoxy controller. Each network-state event is stored on the
 * controller and followed by a model rebuild. Submitting a query sets the view model's kw before
 * searching again. Touching the grid, tapping a photo or navigating back hides the soft keyboard.
 */
package com.beltadex.diary1.feature.photo_search

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.photo_search.epoxy.PhotoSearchEpoxyController
import com.beltadex.diary1.feature.photo_view.PhotoViewActivity
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.util.StatusBarUtils
import com.beltadex.diary1.util.hideKeyboard

import kotlinx.android.synthetic.main.fragment_photo_search.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Column count used by both the layout manager and the controller, so the two agree on the grid
 * width.
 */
const val SPAN_COUNT_PHOTO_SEARCH = 2

class PhotoSearchFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_photo_search

    private val photoSearchViewModel by viewModel<PhotoSearchViewModel>()

    override val viewModel: BaseViewModel get() = photoSearchViewModel

    private lateinit var epoxyController: PhotoSearchEpoxyController

    companion object {
        /**
         * The instance number is stored in the fragment's arguments, which Android restores if the
         * fragment is recreated.
         */
        fun newInstance(instance: Int): PhotoSearchFragment {
            val args = Bundle()
            args.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            val fragment = PhotoSearchFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The search runs only after every observer is registered. The controller must be built in
     * initRecyclerView before initSwipeToRefresh's observer writes to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initRecyclerView()
        initSwipeToRefresh()
        initKeyboard()
        photoSearchViewModel.search()
    }

    private fun initToolbar() {
        // Makes the background view exactly as tall as the status bar, so the toolbar below it is
        // not covered.
        status_bar_bg_view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            StatusBarUtils.statusbarHeight(requireActivity())
        )
        // Hides the keyboard and drops search focus before popping this fragment off the
        // navigation stack.
        toolbar.setNavigationOnClickListener {
            hideKeyboard(requireActivity())
            search_view.clearFocus()
            mFragmentNavigation.fragNavController().popFragment()
        }

        search_view.setIconifiedByDefault(false);
        search_view.imeOptions = EditorInfo.IME_ACTION_SEARCH
        search_view.isSubmitButtonEnabled = true
        // The font tag only makes the hint text gray.
        search_view.queryHint = Html.fromHtml("<font color = #8a8a8a>输入关键词</font>")
        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                hideKeyboard(requireActivity())
                search_view.clearFocus()
                // A null query is ignored. Any non-null query, even an empty one, replaces kw and
                // starts a new search.
                query?.let {
                    photoSearchViewModel.kw = query
                    photoSearchViewModel.search()
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })
    }

    private fun initRecyclerView() {
        epoxy_recyclerview.layoutManager = GridLayoutManager(activity, SPAN_COUNT_PHOTO_SEARCH)
        // The fragment instance can outlive its view, so an existing controller is reused rather
        // than rebuilt when the view is recreated.
        if (!this::epoxyController.isInitialized) {
            epoxyController = PhotoSearchEpoxyController(
                retryCallback = { photoSearchViewModel.retry() },
                itemClickListener = {
                    hideKeyboard(requireActivity())
                    search_view.clearFocus()
                    val intent = Intent(requireContext(), PhotoViewActivity::class.java)
                    intent.putExtra(BaseNavFragment.ARGS_URL, it.url)
                    startActivity(intent)
                }
            )
            // The controller's span lookup decides how many of the 2 columns each item fills, and
            // the layout manager follows it.
            epoxyController.setSpanCount(SPAN_COUNT_PHOTO_SEARCH)
            (epoxy_recyclerview.layoutManager as GridLayoutManager).spanSizeLookup =
                epoxyController.spanSizeLookup
        }
        epoxy_recyclerview.setControllerAndBuildModels(epoxyController)

        // These observers are bound to the view's lifecycle, so they stop when the view is
        // destroyed and never touch stale views.
        photoSearchViewModel.pagedListLiveData.observe(viewLifecycleOwner, Observer {
            epoxyController.submitList(it)
        })
        // The event goes to the base class handler and is also stored on the controller. The
        // rebuild lets the grid reflect the new paging state.
        photoSearchViewModel.pagingNetworkStateEventLiveData.observe(viewLifecycleOwner, Observer {
            handleEventNetworkState(it)
            epoxyController.pagingNetworkStateEvent = it
            epoxy_recyclerview.requestModelBuild()
        })
    }

    private fun initSwipeToRefresh() {
        swipe_refresh_layout.setOnRefreshListener {
            photoSearchViewModel.refresh()
        }

        photoSearchViewModel.refreshNetworkStateEventLiveData.observe(viewLifecycleOwner, Observer {
            // getContentIfNotHandled yields the state only once. On a repeat delivery no branch
            // runs, but the event is still stored on the controller below.
            when (it?.getContentIfNotHandled()) {
                is NetworkState.Loading -> {
                    swipe_refresh_layout.isRefreshing = true
                }
                is NetworkState.Error -> {
                    swipe_refresh_layout.isRefreshing = false
                    showGenericError()
                }
                is NetworkState.RequireLogin -> {
                    // This branch leaves the refresh indicator as it is and opens the login flow.
                    navToAuth()
                }
                is NetworkState.Loaded -> {
                    swipe_refresh_layout.isRefreshing = false
                    // The scroll to the top waits 200 ms and runs in the view's lifecycleScope, so
                    // it is cancelled if the view is destroyed first.
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(200)
                        epoxy_recyclerview.scrollToPosition(0)
                    }

                }
            }
            // The controller keeps the whole event, even when it was already handled, so its
            // models always reflect the latest refresh state.
            epoxyController.refreshNetworkStateEvent = it
            epoxy_recyclerview.requestModelBuild()
        })
    }

    private fun initKeyboard() {
        epoxy_recyclerview.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Runs for every touch on the grid, before any child sees it, so scrolling or
                // tapping closes the keyboard.
                if (KeyboardUtils.isSoftInputVisible(requireActivity())) {
                    KeyboardUtils.hideSoftInput(requireActivity())
                }
                // Returning false never steals the gesture, so scrolls and item clicks still go
                // through.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }
}
