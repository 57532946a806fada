/*
 * Shows three switches for turning off notifications for favourites, follows and matches, and
 * keeps them in step with the stored settings. A click on any switch sends that setting's code to
 * the view model's toggleSettings, and the view model's result events are handed to
 * handleEventResource. Whenever settingsLiveData delivers a value, the switches are set from it.
 * The three lateinit listener fields are shared between listener setup and the settings observer,
 * so initListeners must run before initObservers.
 */
package com.beltadex.diary1.feature.profile_settings

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.leon.lib.settingview.LSettingItem
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.BaseViewModel
import com.beltadex.diary1.feature.base.enums.SettingsEnum
import com.beltadex.diary1.feature.base.fragment.BaseFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.util.StatusBarUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileSettingsFragment : BaseFragment() {
    companion object {

        /**
         * The instance number is stored in the arguments under BaseNavFragment.ARGS_INSTANCE, so
         * it is restored with the fragment.
         */
        fun newInstance(instance: Int): ProfileSettingsFragment {
            val args = Bundle()
            args.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            val fragment = ProfileSettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutId = R.layout.fragment_profile_settings

    override val viewModel: ProfileSettingsViewModel by viewModel()



    /**
     * The order of these calls matters: the settings observer reattaches the lateinit listener
     * fields, so they must be assigned before any settings value arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initViews()
        initListeners()
        initObservers()
    }

    /**
     * Each listener is kept in a field so the observer can detach it and then attach the same
     * object again.
     */
    private lateinit var onDisableNotiFavouriteClicked: LSettingItem.OnLSettingItemClick
    private lateinit var onDisableNotiFollowClicked: LSettingItem.OnLSettingItemClick
    private lateinit var onDisableNotiMatchClicked: LSettingItem.OnLSettingItemClick

    private fun initToolbar() {
        val statusBarBgView = requireView().findViewById<View>(R.id.status_bar_bg_view)
        // The spacer's height is set to the status bar height at full width; these are
        // LinearLayout params, which fit only if the spacer's parent is a LinearLayout.
        statusBarBgView.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.statusbarHeight(requireActivity())
            )
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            // The back arrow removes this fragment from the navigation controller's stack instead
            // of finishing the activity.
            mFragmentNavigation.fragNavController().popFragment()
        }
    }

    private fun initViews() {
    }

    private fun initListeners() {
        onDisableNotiFavouriteClicked = object : LSettingItem.OnLSettingItemClick {
            // The isChecked value is not used; the view model receives only the setting's code.
            override fun click(isChecked: Boolean) {
                viewModel.toggleSettings(SettingsEnum.disable_noti_favourite.code)
            }
        }
        onDisableNotiFollowClicked = object : LSettingItem.OnLSettingItemClick {
            override fun click(isChecked: Boolean) {
                viewModel.toggleSettings(SettingsEnum.disable_noti_follow.code)
            }
        }
        onDisableNotiMatchClicked = object : LSettingItem.OnLSettingItemClick {
            override fun click(isChecked: Boolean) {
                viewModel.toggleSettings(SettingsEnum.disable_noti_match.code)

            }
        }
        // Each switch is looked up by its id and given its listener, so a click reaches
        // toggleSettings.
        val disableNotiFavourite =
            requireView().findViewById<LSettingItem>(R.id.disable_noti_favourite)
        disableNotiFavourite.setmOnLSettingItemClick(onDisableNotiFavouriteClicked)
        val disableNotiFollow =
            requireView().findViewById<LSettingItem>(R.id.disable_noti_follow)
        disableNotiFollow.setmOnLSettingItemClick(onDisableNotiFollowClicked)
        val disableNotiMatch =
            requireView().findViewById<LSettingItem>(R.id.disable_noti_match)
        disableNotiMatch.setmOnLSettingItemClick(onDisableNotiMatchClicked)
    }

    fun initObservers() {


        viewModel.settingsLiveData.observe(viewLifecycleOwner, Observer {


            // A null value is skipped, so the switches keep whatever state they already show.
            if (it != null) {
                // Detach listeners while syncing the checked state so no toggle is triggered
                requireView().findViewById<LSettingItem>(R.id.disable_noti_favourite)
                    .setmOnLSettingItemClick(null)
                requireView().findViewById<LSettingItem>(R.id.disable_noti_follow)
                    .setmOnLSettingItemClick(null)
                requireView().findViewById<LSettingItem>(R.id.disable_noti_match)
                    .setmOnLSettingItemClick(null)

                // The stored flags are integers: only 1 shows as checked, so 0 or any other value,
                // such as 2, leaves the switch off.
                requireView().findViewById<LSettingItem>(R.id.disable_noti_favourite)
                    .setChecked(it.disableNotiFavourite == 1)
                requireView().findViewById<LSettingItem>(R.id.disable_noti_follow)
                    .setChecked(it.disableNotiFollow == 1)
                requireView().findViewById<LSettingItem>(R.id.disable_noti_match)
                    .setChecked(it.disableNotiMatch == 1)

                // The listeners are attached again only after all three checked states are set, so
                // later user clicks are forwarded once more.
                requireView().findViewById<LSettingItem>(R.id.disable_noti_favourite)
                    .setmOnLSettingItemClick(onDisableNotiFavouriteClicked)
                requireView().findViewById<LSettingItem>(R.id.disable_noti_follow)
                    .setmOnLSettingItemClick(onDisableNotiFollowClicked)
                requireView().findViewById<LSettingItem>(R.id.disable_noti_match)
                    .setmOnLSettingItemClick(onDisableNotiMatchClicked)
            }
        })

        viewModel.toggleSettingsResourceEventLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // Loading and the repository's result for each toggle both arrive here wrapped in
                // Event.
                handleEventResource(it)
            })
    }


}
