/*
 * Hosts the two-page posts pager, building its adapter on the child fragment manager. Because
 * there are only two pages, an offscreen limit of 2 keeps both attached while the user swipes
 * between them. newInstance records the navigation instance index in the arguments bundle.
 */
package com.beltadex.diary1.feature.posts_now

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.fragment.BaseContainerFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment

class NowContainerFragment : BaseContainerFragment() {
    override val layoutId: Int = R.layout.fragment_base_container

    override val viewModel: BaseViewModel get() = TODO("not implemented")

    override fun getFragmentPagerAdapter(childFragmentManager: FragmentManager): FragmentPagerAdapter {
        return NowContainerPagerAdapter(childFragmentManager)
    }

    override fun getOffscreenPageLimit(): Int {
        return 2
    }

    companion object {
        /**
         * The index is stored under BaseNavFragment.ARGS_INSTANCE, so it survives recreation with
         * the fragment's arguments.
         */
        fun newInstance(instance: Int) = NowContainerFragment().also {
            it.arguments = Bundle().apply {
                putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            }
        }
    }
}
