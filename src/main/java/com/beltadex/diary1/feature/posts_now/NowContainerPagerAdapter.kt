/*
 * Maps pager positions to pages: position 0 is NowFragment and any other position is
 * FollowPostFragment, with a title for each. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible page reaches RESUMED and the other stays STARTED.
 */
package com.beltadex.diary1.feature.posts_now

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.beltadex.diary1.feature.posts_follow.FollowPostFragment

class NowContainerPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = 2

    // Returns the fragment to display for that page
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> NowFragment()
            else -> FollowPostFragment()
        }
    }

    // Returns the page title for the top indicator
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "此刻"
            // Titles must stay index-aligned with getItem, and any position past 1 gets an empty
            // title.
            1 -> "关注"
            else -> ""
        }
    }
}
