/*
 * Shows the user's posts as a two-page pager with a floating button that opens post creation. The
 * base container gets the pager adapter from getFragmentPagerAdapter and calls initViews to set up
 * the button and observers. The button's visibility follows the login state from sessionManager. A
 * page index sent on mainViewModel.myPostsTabSetTrigger switches the visible page, and the only
 * indices accepted are the two page indices.
 */
package com.beltadex.diary1.feature.posts_my_post

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.fragment.BaseContainerFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.post_create.PostCreateFragment
import com.beltadex.diary1.util.clickWithDebounce

class MyPostContainerFragment : BaseContainerFragment() {

    override val layoutId = R.layout.fragment_my_post_container

    override val viewModel: BaseViewModel get() = TODO("not implemented")

    override fun getFragmentPagerAdapter(childFragmentManager: FragmentManager): FragmentPagerAdapter {
        return MyPostContainerPagerAdapter(childFragmentManager)
    }

    override fun initViews() {
        initFloatingActionBtn()
        initObservers()
    }

    /**
     * The click handler is debounced, and it pushes a new PostCreateFragment onto
     * mFragmentNavigation's stack instead of replacing this container.
     */
    private fun initFloatingActionBtn() {
        requireView().findViewById<FloatingActionButton>(R.id.floating_action_btn).clickWithDebounce {
            mFragmentNavigation.pushFragment(PostCreateFragment.newInstance(1, false, false))
        }
    }

    fun initObservers() {
        // Both observers use viewLifecycleOwner, so they are removed when the view is destroyed.
        // GONE takes the button out of layout entirely while logged out.
        sessionManager.isLogin().observe(viewLifecycleOwner, Observer {
            if (it) {
                requireView().findViewById<FloatingActionButton>(R.id.floating_action_btn).visibility = View.VISIBLE
            } else {
                requireView().findViewById<FloatingActionButton>(R.id.floating_action_btn).visibility = View.GONE
            }
        })
        mainViewModel.myPostsTabSetTrigger.observe(viewLifecycleOwner, Observer {
            // A null result from getContentIfNotHandled ends the observer without touching the
            // pager.
            val eventInt = it.getContentIfNotHandled() ?: return@Observer
            setPosition(eventInt)
        })
    }

    private fun setPosition(index: Int) {
        // Only 0 and 1 match the adapter's two pages. Any other index, such as 2, is ignored
        // rather than passed to setCurrentItem.
        when (index) {
            0, 1 -> {
                requireView().findViewById<ViewPager>(R.id.pager).setCurrentItem(index, true)
            }
        }
    }

    /**
     * Two equals the adapter's page count.
     */
    override fun getOffscreenPageLimit(): Int {
        return 2
    }

    companion object {
        /**
         * The instance number is stored in the arguments under ARGS_INSTANCE and is the only
         * argument set.
         */
        fun newInstance(instance: Int): MyPostContainerFragment {
            val args = Bundle()
            args.putInt(BaseNavFragment.ARGS_INSTANCE, instance)

            val fragment = MyPostContainerFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
