/*
 * Shows the report list screen as a paged list, backed by a ReportViewModel that Koin injects. The
 * base PagedListFragment reads the overridden properties for its layout, title, top bar and
 * refresh behaviour, and uses viewModel to reach the paging data. Rows come from a
 * ReportEpoxyController, whose retry action calls back into the view model and whose item clicks
 * arrive through AdapterCallbacks.
 */
package com.beltadex.diary1.feature.admin.report

import android.os.Bundle

import com.beltadex.diary1.R
import com.beltadex.diary1.database.model.Report
import com.beltadex.diary1.feature.admin.report.epoxy.ReportEpoxyController
import com.beltadex.diary1.feature.base.fragment.BaseAuthViewModel
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.paged_list.PagedListEpoxyController_
import com.beltadex.diary1.feature.base.paged_list.PagedListFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

class ReportFragment : PagedListFragment(), ReportEpoxyController.AdapterCallbacks {

    private val reportViewModel: ReportViewModel by viewModel()
    override val showTop: Boolean = true
    override val title: String = "\u4e3e\u62a5"
    override val refresh: Boolean = false
    override val layoutId: Int = R.layout.fragment_base_post_list
    /**
     * Hands the injected report view model to the base class under its base type.
     */
    override val viewModel: BaseAuthViewModel get() = reportViewModel

    companion object {
        /**
         * Stores the navigation instance number under BaseNavFragment.ARGS_INSTANCE in the
         * arguments bundle before returning the fragment.
         */
        fun newInstance(instance: Int): ReportFragment {
            val args = Bundle()
            args.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            val fragment = ReportFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The retry lambda sends retries to the view model, and this fragment receives the
     * controller's item callbacks.
     */
    override fun getPagedListEpoxyController_(): PagedListEpoxyController_ =
            ReportEpoxyController ({
            reportViewModel.retry()
            }, this)

    override fun initObservers() {
        super.initObservers()
    }



    override fun onItemClicked(report: Report) {
    }





}
