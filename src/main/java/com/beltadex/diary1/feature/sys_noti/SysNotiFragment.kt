/*
 * Shows system notifications as a paged list on top of the shared paged-list fragment, which it
 * gives a layout, a header title, a Koin-injected SysNotiViewModel and an Epoxy controller. The
 * controller's retry action calls the view model's retry, and its item callbacks come back to this
 * fragment.
 */
package com.beltadex.diary1.feature.sys_noti

import android.os.Bundle

import com.beltadex.diary1.R
import com.beltadex.diary1.database.model.SysNoti
import com.beltadex.diary1.feature.base.fragment.BaseAuthViewModel
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.paged_list.PagedListEpoxyController_
import com.beltadex.diary1.feature.base.paged_list.PagedListFragment
import com.beltadex.diary1.feature.sys_noti.epoxy.SysNotiEpoxyController

import org.koin.androidx.viewmodel.ext.android.viewModel

class SysNotiFragment : PagedListFragment(), SysNotiEpoxyController.AdapterCallbacks {

    override val layoutId = R.layout.fragment_base_post_list
    override val title = "系统通知"
    override val showTop = true

    override var refresh = false
        private set
    /**
     * Koin resolves the view model lazily on first access, so it is not created before the
     * fragment needs it.
     */
    override val viewModel by viewModel<SysNotiViewModel>()


    override fun getPagedListEpoxyController_(): PagedListEpoxyController_ {
        // The retry is looked up when the callback runs, not when the controller is built.
        return SysNotiEpoxyController({ viewModel.retry() }, callbacks = this)
    }

    override fun initObservers() {
        super.initObservers()
    }

    override fun onItemClicked(sysNoti: SysNoti) {
    }

    companion object {
        /**
         * The instance number goes into the arguments bundle so it is kept when the system
         * recreates the fragment.
         */
        fun newInstance(instance: Int): SysNotiFragment {
            val args = Bundle().apply {
                putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            }
            val sysNotiFragment = SysNotiFragment()
            sysNotiFragment.arguments = args

            return sysNotiFragment
        }
    }
}
