/*
 * Hosts the Notifications tab: two pager pages built by NotiContainerPagerAdapter, and a button
 * that pushes SysNotiFragment. The unread counts come from the activity-wide mainViewModel. Each
 * change is written into the adapter, and the matching tab's title is rebuilt from getPageTitle.
 * The adapter is created in getFragmentPagerAdapter and kept, so initViews relies on that call
 * having run first.
 */
package com.beltadex.diary1.feature.notification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.fragment.BaseContainerFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.sys_noti.SysNotiFragment
import com.beltadex.diary1.util.clickWithDebounce

/**
 * Root of the Notifications tab: notifications and conversations as pages, with their unread
 * counts in the tab titles, and the way to system notifications.
 */
class NotiContainerFragment : BaseContainerFragment() {

    override val layoutId = R.layout.fragment_noti_container

    /**
     * The unread counts this screen shows live in the activity's view model.
     */
    override val viewModel: BaseViewModel
        get() = mainViewModel

    /**
     * Set only in getFragmentPagerAdapter. initViews reads it, so reading it before that call
     * throws.
     */
    private lateinit var pagerAdapter: NotiContainerPagerAdapter

    override fun getFragmentPagerAdapter(childFragmentManager: FragmentManager): FragmentPagerAdapter {
        pagerAdapter = NotiContainerPagerAdapter(childFragmentManager)
        return pagerAdapter
    }

    /**
     * With two pages, a limit of 2 keeps both page fragments alive while the user switches tabs.
     */
    override fun getOffscreenPageLimit(): Int {
        return 2
    }

    override fun initViews() {
        requireView().findViewById<View>(R.id.sys_noti_btn).clickWithDebounce {
            mFragmentNavigation.pushFragment(SysNotiFragment.newInstance(1))
        }
        // A null count shows as 0, which drops the number from the title, and only tab 0 is
        // retitled.
        mainViewModel.notiUnreadCountLiveData.observe(viewLifecycleOwner, Observer {
            pagerAdapter.notiUnreadCount = it ?: 0
            updateTabTitle(0)
        })
        mainViewModel.roomUnreadCountLiveData.observe(viewLifecycleOwner, Observer {
            pagerAdapter.roomUnreadCount = it ?: 0
            updateTabTitle(1)
        })
    }

    /**
     * Writes the adapter's current title onto the tab, and skips a position that has no tab.
     */
    private fun updateTabTitle(position: Int) {
        requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)?.text =
            pagerAdapter.getPageTitle(position)
    }

    companion object {
        fun newInstance(instance: Int): NotiContainerFragment {
            val args = Bundle()
            args.putInt(BaseNavFragment.ARGS_INSTANCE, instance)

            val fragment = NotiContainerFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
