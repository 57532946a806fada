/*
 * Base fragment that switches a screen between loading, error and data layouts, driven by its view
 * model's fetch events. On view creation it sets up the toolbar, lets subclasses build views,
 * wires retry and the observer, shows loading, and then calls refresh. Subclasses supply the view
 * model, refresh, show and the data layout, and R is the data type passed to show.
 */
package com.beltadex.diary1.feature.base.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.util.StatusBarUtils
import com.beltadex.diary1.util.clickWithDebounce

abstract class StateFragment<R : Any,P>:BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initViews()
        initListeners()
        initObservers()
        // Loading is shown before refresh so the data layout stays hidden until the first result
        // arrives.
        stateLoading()
        refresh()
    }

    private fun initToolbar() {
        // Sizes the status bar background to the status bar height. It sets LinearLayout params,
        // so the view's parent is assumed to be a LinearLayout.
        requireView().findViewById<View>(com.beltadex.diary1.R.id.status_bar_bg_view).layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.statusbarHeight(requireActivity()))
        requireView().findViewById<Toolbar>(com.beltadex.diary1.R.id.toolbar).setNavigationOnClickListener {
            // Toolbar navigation pops the current fragment from the navigation controller.
            mFragmentNavigation.fragNavController().popFragment()
        }
    }

    open fun initViews(){}


    private fun initListeners(){
        // Retry just calls refresh again; the error layout stays until the observer reports a new
        // state.
        requireView().findViewById<TextView>(com.beltadex.diary1.R.id.retry_button).clickWithDebounce {
            refresh()
        }
    }

    abstract fun refresh()

    open fun initObservers(){
        // The three lambdas map the event to loading, data and error states. The data branch reads
        // the content through peekContent and casts it to Resource.Success<R>; generics are
        // erased, so only the Success class is checked at runtime.
        viewModel.fetchDataEventResourceLiveData.observe(viewLifecycleOwner,{ event ->
            handleEventResource(event,{
                stateLoading()
            },{
                stateData(event.peekContent().let {
                    it as Resource.Success<R>
                    it.data
                })
            },{
                stateError()
            })
        })
    }

    /**
     * Each state method leaves exactly one of the three layouts visible. Views are looked up by id
     * on every call, so the layout must contain loading_layout and error_layout as LinearLayouts.
     */
    fun stateLoading(){
        requireView().findViewById<LinearLayout>(com.beltadex.diary1.R.id.loading_layout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(com.beltadex.diary1.R.id.error_layout).visibility = View.GONE
        dataLayout().visibility = View.GONE
    }

    fun stateError(){
        requireView().findViewById<LinearLayout>(com.beltadex.diary1.R.id.loading_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(com.beltadex.diary1.R.id.error_layout).visibility = View.VISIBLE
        dataLayout().visibility = View.GONE
    }

    /**
     * data may be null and is passed to show unchanged, so show must handle null.
     */
    fun stateData(data:R?){
        requireView().findViewById<LinearLayout>(com.beltadex.diary1.R.id.loading_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(com.beltadex.diary1.R.id.error_layout).visibility = View.GONE
        dataLayout().visibility = View.VISIBLE
        show(data)
    }

    abstract fun show(data:R?)

    abstract fun dataLayout():View

    /**
     * The view model's R must match this fragment's R, because success data is cast to R before
     * show.
     */
    abstract override val viewModel: StateViewModel<R,P>
}
