/*
 * Builds the About screen inside the fragment navigation stack. Its views are wired after creation
 * in a fixed order: status bar and toolbar, then admin-only visibility, then the tap handlers.
 * Terms of use and report review are pushed as new fragments onto the same stack, while feedback
 * opens through FeedbackAPI. The admin check comes from ProfileAboutViewModel at the moment the
 * view is created.
 */
package com.beltadex.diary1.feature.profile_about

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.admin.report.ReportFragment
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.tou.TouFragment
import com.beltadex.diary1.util.StatusBarUtils
import com.beltadex.diary1.util.clickWithDebounce
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * About: terms of use, feedback and, for admins, report review.
 */
class ProfileAboutFragment : BaseFragment() {
    companion object {

        /**
         * The instance number is stored under BaseNavFragment.ARGS_INSTANCE; this fragment adds no
         * argument of its own.
         */
        fun newInstance(instance: Int): ProfileAboutFragment {
            val args = Bundle()
            args.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            val fragment = ProfileAboutFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutId = R.layout.fragment_profile_about

    override val viewModel: ProfileAboutViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each step looks views up through requireView, so all of them must run from onViewCreated
        // or later.
        initToolbar()
        initViews()
        initListeners()
    }

    private fun initToolbar() {
        // Resizes the placeholder to the status bar height in pixels, with the width matching the
        // parent.
        requireView().findViewById<View>(R.id.status_bar_bg_view).layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.statusbarHeight(requireActivity())
            )
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Pops this fragment off the navigation stack instead of finishing the activity.
            mFragmentNavigation.fragNavController().popFragment()
        }
    }

    private fun initViews() {
        // The button is only ever made visible here, never hidden. A non-admin sees it as the
        // layout declares it.
        if (viewModel.isAdmin()) {
            requireView().findViewById<TextView>(R.id.review_reports_btn).visibility = View.VISIBLE
        }
    }

    private fun initListeners() {
        requireView().findViewById<TextView>(R.id.tou_btn).clickWithDebounce {
            mFragmentNavigation.pushFragment(TouFragment.newInstance(1))
        }
        requireView().findViewById<TextView>(R.id.feedback_btn).clickWithDebounce {
            FeedbackAPI.openFeedbackActivity()
        }
        // The listener is set whatever the admin check returned.
        requireView().findViewById<TextView>(R.id.review_reports_btn).clickWithDebounce {
            mFragmentNavigation.pushFragment(ReportFragment.newInstance(1))
        }
    }
}
