/*
 * Base fragment for screens that show a server-backed paged list in an Epoxy RecyclerView, driven
 * by the inherited viewModel cast to PagedListViewModel in onCreate. initMainContent shows or
 * hides the top bar, attaches the controller with a linear or grid layout, wires the optional
 * swipe-to-refresh and can start a first refresh. initObservers routes three LiveData streams:
 * page lists go to the controller, and paging and refresh states are stored on it before a model
 * rebuild. The refresh state also drives the spinner, the scroll to top, login navigation and the
 * error message. onCreate must run before the rest, since pagedListViewModel is lateinit.
 */
package com.beltadex.diary1.feature.base.paged_list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.airbnb.epoxy.EpoxyRecyclerView
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.fragment.CommonFragment
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.util.StatusBarUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class PagedListFragment : CommonFragment() {

  open val isGrid: Boolean = false

  /**
   * Any subclass that sets isGrid must also override this with a value of at least 1, because
   * GridLayoutManager rejects the default of 0.
   */
  open val spanCount: Int = 0

  /**
   * Decides whether top_layout is shown and the toolbar set up; when false the layout is hidden
   * and the toolbar is left untouched.
   */
  open val showTop: Boolean = false

  open val title: String = ""

  /**
   * When true, initMainContent asks the view model for a refresh as soon as the content is set up.
   */
  open val refresh: Boolean = true

  private lateinit var pagedListViewModel: PagedListViewModel

  /**
   * Created in initRecyclerView and null before that, which is why the observers reach it with
   * safe calls.
   */
  var pagedListEpoxyController: PagedListEpoxyController_? = null

  /**
   * Nothing here attaches this listener or the observer below; removeObservers only detaches
   * whichever of them is non-null.
   */
  var recyclerViewOnScrollListener: RecyclerView.OnScrollListener? = null

  var recyclerViewAdapterDataObserver: RecyclerView.AdapterDataObserver? = null

  /**
   * Held only for callers of getSnapshot and setSnapshot; no other code in this class reads it.
   */
  private var snapshot: List<PagedListItem>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Throws ClassCastException if the inherited viewModel is not a PagedListViewModel.
    pagedListViewModel = viewModel as PagedListViewModel
  }

  /**
   * Yields null when the layout has no login_view.
   */
  override val loginView: View?
    get() = requireView().findViewById(R.id.login_view)

  override val mainContentView: View
    get() = requireView().findViewById<LinearLayout>(R.id.main_content)

  override fun initMainContent() {
    if (showTop) {
      // The safe call lets layouts without a top_layout pass through either branch.
      val topLayout = requireView().findViewById<LinearLayout>(R.id.top_layout)
      topLayout?.visibility = View.VISIBLE
      initToolbar()
    } else {
      val topLayout = requireView().findViewById<LinearLayout>(R.id.top_layout)
      topLayout?.visibility = View.GONE
    }
    initRecyclerView()
    // Swipe-to-refresh is optional; its listener is wired only when the layout contains one.
    val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    if (swipeRefreshLayout != null) {
      initSwipeToRefresh()
    }
    if (refresh) {
      pagedListViewModel.refresh()
    }
  }

  private fun initToolbar() {
    val view = requireView().findViewById<View>(R.id.status_bar_bg_view)
    view?.let {
      val statusbarHeight = StatusBarUtils.statusbarHeight(requireActivity())
      // Sizes the placeholder view to the status bar height so the toolbar below it is not drawn
      // under the status bar.
      it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusbarHeight)
    }
    val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
    toolbar?.setNavigationOnClickListener {
      mFragmentNavigation.fragNavController().popFragment()
    }
    toolbar?.title = title
  }

  abstract fun getPagedListEpoxyController_(): PagedListEpoxyController_

  private fun initRecyclerView() {
    pagedListEpoxyController = getPagedListEpoxyController_()
    if (isGrid) {
      // In grid mode the controller learns the span count and supplies the spanSizeLookup, so its
      // models decide how many columns each item covers.
      requireView().findViewById<EpoxyRecyclerView>(R.id.epoxy_recyclerview).layoutManager = GridLayoutManager(activity, spanCount)
      pagedListEpoxyController!!.spanCount = spanCount
      (requireView().findViewById<EpoxyRecyclerView>(R.id.epoxy_recyclerview).layoutManager as GridLayoutManager).spanSizeLookup =
        pagedListEpoxyController!!.spanSizeLookup
    } else {
      requireView().findViewById<EpoxyRecyclerView>(R.id.epoxy_recyclerview).layoutManager = LinearLayoutManager(requireContext())
    }
    // Attaches the controller and builds its models once; later rebuilds come from
    // requestModelBuild in the observers.
    requireView().findViewById<EpoxyRecyclerView>(R.id.epoxy_recyclerview).setControllerAndBuildModels(pagedListEpoxyController!!)
  }

  private fun initSwipeToRefresh() {
    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
      .setOnRefreshListener {
        // A pull made while the main view is not showing starts no refresh.
        if (isMainView()) {
          pagedListViewModel.refresh()
        }
      }
  }

  fun getSnapshot(): List<PagedListItem>? {
    return snapshot
  }

  fun setSnapshot(newSnapshot: List<PagedListItem>?) {
    snapshot = newSnapshot
  }

  override fun initObservers() {
    super.initObservers()

    // Equivalent to not having a login view or showing the main view; for example, with a login
    // view present and the main view hidden, no list observers are registered.
    if (!hasLoginView() || hasLoginView() && isMainView()) {
      pagedListViewModel.pagedListLiveData.observe(viewLifecycleOwner) { pagedList ->
        if (isMainView()) {
          pagedListEpoxyController?.submitList(pagedList)
        }
      }

      pagedListViewModel.pagingNetworkStateEventLiveData.observe(viewLifecycleOwner) { networkStateEvent ->
        if (isMainView()) {
          handleEventNetworkState(networkStateEvent)
          // The controller keeps the latest paging state, and the rebuild lets its models reflect
          // it.
          pagedListEpoxyController?.pagingNetworkStateEvent = networkStateEvent
          requireView().findViewById<EpoxyRecyclerView>(R.id.epoxy_recyclerview).requestModelBuild()
        }
      }

      pagedListViewModel.refreshNetworkStateEventLiveData.observe(viewLifecycleOwner) { refreshNetworkStateEvent ->
        if (isMainView() && requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
          // A content that matches none of the branches changes nothing here, but the event is
          // still stored on the controller below.
          when (refreshNetworkStateEvent.contentIfNotHandled) {
            is NetworkState.Loading -> {
              requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
            }
            is NetworkState.Loaded -> {
              requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
              // Scroll RecyclerView to its top so that the refreshed content
              // is immediately visible
              lifecycleScope.launch {
                // The scroll waits 200 ms, and view?. is used because the view may be gone by the
                // time the delay ends, where requireView would throw.
                delay(200)
                view?.findViewById<EpoxyRecyclerView>(R.id.epoxy_recyclerview)?.layoutManager?.scrollToPosition(0)
              }
            }
            is NetworkState.RequireLogin -> {
              navToAuth()
            }
            is NetworkState.Error -> {
              requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
              showGenericError()
            }
          }
          // Stored for every refresh event, not only the handled ones, so the controller's models
          // can reflect the latest refresh state.
          pagedListEpoxyController?.refreshNetworkStateEvent = refreshNetworkStateEvent
          requireView().findViewById<EpoxyRecyclerView>(R.id.epoxy_recyclerview).requestModelBuild()
        }
      }
    }
  }

  override fun removeObservers() {
    super.removeObservers()

    // Drops every observer registered under viewLifecycleOwner on these streams, including ones
    // added by subclasses.
    pagedListViewModel.pagedListLiveData.removeObservers(viewLifecycleOwner)
    pagedListViewModel.pagingNetworkStateEventLiveData.removeObservers(viewLifecycleOwner)
    pagedListViewModel.refreshNetworkStateEventLiveData.removeObservers(viewLifecycleOwner)

    requireView().findViewById<EpoxyRecyclerView>(R.id.epoxy_recyclerview)?.apply {
      recyclerViewOnScrollListener?.let { removeOnScrollListener(it) }
      recyclerViewAdapterDataObserver?.let { adapter?.unregisterAdapterDataObserver(it) }
    }

    // Clearing the listener stops swipes from calling into the view model after the observers are
    // gone.
    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setOnRefreshListener(null)
  }
}
