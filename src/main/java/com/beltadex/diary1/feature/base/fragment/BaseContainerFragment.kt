/*
 * Builds a tabbed pager screen. On view creation it sizes the status bar background, takes the
 * adapter from the subclass, binds the adapter to the ViewPager and then to the TabLayout, and
 * only then calls `initViews`. The layout must contain `status_bar_bg_view`, `pager` and
 * `tab_layout`; if any is missing, the lookup yields null and the code throws.
 */
package com.beltadex.diary1.feature.base.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.beltadex.diary1.R
import com.beltadex.diary1.util.StatusBarUtils

abstract class BaseContainerFragment : BaseFragment() {

    private lateinit var fragmentPagerAdapter: FragmentPagerAdapter
    private lateinit var viewPager: ViewPager

    abstract fun getFragmentPagerAdapter(childFragmentManager: FragmentManager): FragmentPagerAdapter
    abstract fun getOffscreenPageLimit(): Int


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val statusBarView = requireView().findViewById<View>(R.id.status_bar_bg_view)
        // The view gets the full parent width and a height equal to the status bar height.
        statusBarView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.statusbarHeight(requireActivity()))

        // Passing `childFragmentManager` nests the page fragments inside this fragment.
        fragmentPagerAdapter = getFragmentPagerAdapter(childFragmentManager)
        viewPager = view.findViewById(R.id.pager)
        viewPager.apply {
            adapter = fragmentPagerAdapter
            // This sets how many pages on each side of the current one stay created.
            offscreenPageLimit = getOffscreenPageLimit()
        }
        requireView().findViewById<TabLayout>(R.id.tab_layout).apply {
            // Tabs are rebuilt from the adapter's page titles and stay in sync with swipes.
            setupWithViewPager(viewPager)
        }
        // Runs last, so subclasses can rely on the pager and tabs being ready.
        initViews()
    }

    open fun initViews() {}

}
