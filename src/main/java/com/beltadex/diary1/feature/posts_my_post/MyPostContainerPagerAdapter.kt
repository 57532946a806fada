/*
 * Builds the two pages of the posts pager, both MyPostFragment instances that differ only in the
 * ARGS_DRAFT flag put in their arguments.
 */
package com.beltadex.diary1.feature.posts_my_post

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page being shown reaches RESUMED.
 */
class MyPostContainerPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        val fragment = MyPostFragment()
        val bundle = Bundle()
        // Position 0 gets false. Every other position gets true, so page 1 becomes the draft list.
        when (position) {
            0 -> {
                bundle.putBoolean(BaseNavFragment.ARGS_DRAFT, false)
            }
            else -> {
                bundle.putBoolean(BaseNavFragment.ARGS_DRAFT, true)
            }
        }
        fragment.setArguments(bundle)
        return fragment
    }

    /**
     * Any position other than 0 or 1 gets an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> {
                "日记"
            }
            1 -> {
                "草稿"
            }
            else -> ""
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
