/*
 * Shows the signed-in user's profile and opens its sub-screens. loginView and mainContentView give
 * BaseAuthFragment the login placeholder and the profile content, and initMainContent wires the
 * buttons. initObservers watches sessionManager.loginUserLiveData and repaints the header, the
 * badges, the VIP row and the counters on each emission; a null user leaves every view as it was.
 * Logout runs only after a confirmation dialog, which calls viewModel.logout and then fires
 * mainViewModel.logoutTrigger.
 */
package com.beltadex.diary1.feature.profile

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.iambedant.text.OutlineTextView
import com.leon.lib.settingview.LSettingItem
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.fragment.BaseAuthFragment
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.photo_view.PhotoViewActivity
import com.beltadex.diary1.feature.profile_about.ProfileAboutFragment
import com.beltadex.diary1.feature.profile_block.ProfileBlockFragment
import com.beltadex.diary1.feature.profile_edit.ProfileEditFragment
import com.beltadex.diary1.feature.profile_favourite.ProfileFavouriteFragment
import com.beltadex.diary1.feature.profile_follow.ProfileFollowFragment
import com.beltadex.diary1.feature.profile_match.ProfileMatchFragment
import com.beltadex.diary1.feature.profile_settings.ProfileSettingsFragment
import com.beltadex.diary1.feature.profile_vip.ProfileVipFragment
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.ui.font.CustomFont
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.loadImage
import de.hdodenhof.circleimageview.CircleImageView
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileFragment : BaseAuthFragment() {
    override val layoutId = R.layout.fragment_profile

    /**
     * Both view getters look the view up again through requireView() on every access, so they
     * throw if used while the fragment has no view.
     */
    override val loginView: View
        get() = requireView().findViewById<View>(R.id.login_view)

    override val mainContentView: View
        get() = requireView().findViewById<CoordinatorLayout>(R.id.main_content)

    /**
     * Only click listeners are set here; all displayed values come from the observer registered in
     * initObservers.
     */
    override fun initMainContent() {
        initListeners()
    }

    /**
     * Koin supplies this view model; the logout dialog uses it.
     */
    override val viewModel : ProfileViewModel by viewModel()

    override fun initObservers() {
        // Calling super first keeps the observers the base class registers alongside this one.
        super.initObservers()
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and the
        // requireView() calls inside it have a view to use.
        sessionManager.loginUserLiveData.observe(viewLifecycleOwner, Observer { user ->
            user?.let {
                // A null or empty background URL falls back to ic_header_bg; only a non-empty URL
                // loads through Glide and makes the image tappable.
                user.userBackground?.let {
                    if (it.isNotEmpty()) {
                        Glide.with(requireView().findViewById<ImageView>(R.id.background_image_view))
                                .loadImage(it)
                                .into(requireView().findViewById<ImageView>(R.id.background_image_view))
                        // A tap opens PhotoViewActivity with `it` passed under
                        // BaseNavFragment.ARGS_URL.
                        requireView().findViewById<ImageView>(R.id.background_image_view).clickWithDebounce {
                            val intent = Intent(requireContext(), PhotoViewActivity::class.java)
                            intent.putExtra(BaseNavFragment.ARGS_URL, it)
                            startActivity(intent)
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.background_image_view).setImageResource(R.mipmap.ic_header_bg)
                    }
                } ?: requireView().findViewById<ImageView>(R.id.background_image_view).setImageResource(R.mipmap.ic_header_bg)

                // Null and empty signatures both set empty text, so a previous user's signature
                // never stays on screen.
                user.userSignature?.run {
                    if (this.isNotEmpty()) {
                        requireView().findViewById<OutlineTextView>(R.id.signature).text = user.userSignature
                    } else {
                        requireView().findViewById<OutlineTextView>(R.id.signature).text = ""
                    }
                } ?: kotlin.run {
                    requireView().findViewById<OutlineTextView>(R.id.signature).text = ""
                }

                // Same rule as the background: a non-empty URL loads through Glide and opens
                // PhotoViewActivity on tap, otherwise default_avatar is shown.
                user.userAvatar?.let {
                    if (it.isNotEmpty()) {
                        Glide.with(requireView().findViewById<CircleImageView>(R.id.avatar))
                                .loadImage(it)
                                .into(requireView().findViewById<CircleImageView>(R.id.avatar))
                        requireView().findViewById<CircleImageView>(R.id.avatar).clickWithDebounce {
                            val intent = Intent(requireContext(), PhotoViewActivity::class.java)
                            intent.putExtra(BaseNavFragment.ARGS_URL, it)
                            startActivity(intent)
                        }
                    } else {
                        requireView().findViewById<CircleImageView>(R.id.avatar).setImageResource(R.mipmap.default_avatar)
                    }
                } ?: requireView().findViewById<CircleImageView>(R.id.avatar).setImageResource(R.mipmap.default_avatar)

                // The name is assigned as is, so a null userName clears the text.
                requireView().findViewById<TextView>(R.id.username).text = user.userName

                user.userSex?.let {
                    // Only 1 (male, as complete info sets it) gets the male icon; any other non-null
                    // value gets the female icon. A null value leaves the current icon unchanged.
                    if (it == 1) {
                        // Both sex icons are 14dp glyphs from CustomFont; male is tinted
                        // color_primary and female color_blue.
                        requireView().findViewById<ImageView>(R.id.sex).setImageDrawable(
                                IconicsDrawable(requireView().findViewById<ImageView>(R.id.sex).context)
                                        .icon(CustomFont.getIcon("fon_male"))
                                        .size(IconicsSize.dp(14))
                                        .color(IconicsColor.colorRes(R.color.color_primary)))
                    } else {
                        requireView().findViewById<ImageView>(R.id.sex).setImageDrawable(
                                IconicsDrawable(requireView().findViewById<ImageView>(R.id.sex).context)
                                        .icon(CustomFont.getIcon("fon_female"))
                                        .size(IconicsSize.dp(14))
                                        .color(IconicsColor.colorRes(R.color.color_blue)))
                    }
                }

                // The expiry date is shown only while it is in the future: if userVipExpire.time
                // is one millisecond after now, the row shows the day as yyyy-MM-dd with the
                // suffix; if it is at or before now, or null, the right text is cleared.
                user.userVipExpire?.let {
                    if (it.time > System.currentTimeMillis()) {
                        // DateTime(it) formats in Joda's default time zone, so the shown day
                        // follows the device zone.
                        requireView().findViewById<LSettingItem>(R.id.vip_btn).rightText = DateTime(it).toString("yyyy-MM-dd")+"到期"
                    }else{
                        requireView().findViewById<LSettingItem>(R.id.vip_btn).rightText = ""
                    }
                } ?: kotlin.run {
                    requireView().findViewById<LSettingItem>(R.id.vip_btn).rightText = ""
                }

                // The VIP badge follows userIsVip alone and does not depend on the expiry check
                // above.
                if (user.userIsVip) {
                    requireView().findViewById<ImageView>(R.id.vip).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.vip).visibility = View.GONE
                }

                // The test badge is only managed for admin or test sessions
                if (SessionManager.INSTANCE.isAdmin() || SessionManager.INSTANCE.isTest()) {
                    // Only userTest == 1 shows the badge; any other value hides it. In other
                    // sessions this block is skipped, so the badge keeps its layout default.
                    if (user.userTest == 1) {
                        requireView().findViewById<ImageView>(R.id.test).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.test).visibility = View.GONE
                    }
                }

                // Post and follow counts are shown as plain numbers through toString.
                requireView().findViewById<TextView>(R.id.posts).text = user.userPosts.toString()
                requireView().findViewById<TextView>(R.id.follows).text = user.userFollows.toString()
            }
        })
    }

    /**
     * Each settings row pushes its screen onto the same navigation stack through
     * mFragmentNavigation; every screen gets 1 as its instance argument.
     */
    private fun initListeners() {
        requireView().findViewById<AppCompatButton>(R.id.edit_profile_btn).clickWithDebounce {
            mFragmentNavigation.pushFragment(ProfileEditFragment.newInstance(1))
        }

        // LSettingItem rows take their click callback through setmOnLSettingItemClick rather than
        // clickWithDebounce.
        requireView().findViewById<LSettingItem>(R.id.vip_btn).setmOnLSettingItemClick {
            mFragmentNavigation.pushFragment(ProfileVipFragment.newInstance(1))
        }

        requireView().findViewById<LSettingItem>(R.id.follow_btn).setmOnLSettingItemClick {
            mFragmentNavigation.pushFragment(ProfileFollowFragment.newInstance(1))
        }

        requireView().findViewById<LSettingItem>(R.id.match_btn).setmOnLSettingItemClick {
            mFragmentNavigation.pushFragment(ProfileMatchFragment.newInstance(1))
        }

        requireView().findViewById<LSettingItem>(R.id.fav_btn).setmOnLSettingItemClick {
            mFragmentNavigation.pushFragment(ProfileFavouriteFragment.newInstance(1))
        }

        requireView().findViewById<LSettingItem>(R.id.block_btn).setmOnLSettingItemClick {
            mFragmentNavigation.pushFragment(ProfileBlockFragment.newInstance(1))
        }

        requireView().findViewById<LSettingItem>(R.id.settings_btn).setmOnLSettingItemClick {
            mFragmentNavigation.pushFragment(ProfileSettingsFragment.newInstance(1))
        }

        requireView().findViewById<LSettingItem>(R.id.about_btn).setmOnLSettingItemClick {
            mFragmentNavigation.pushFragment(ProfileAboutFragment.newInstance(1))
        }

        requireView().findViewById<LSettingItem>(R.id.logout_btn).setmOnLSettingItemClick {
            // Logout asks first; nothing changes until the positive button is pressed.
            val builder = AlertDialog.Builder(requireContext(),R.style.AlertDialogTheme)
            builder.setTitle("退出登录")
            builder.setMessage("确定退出登录？")
            // The view model logout runs before logoutTrigger is set, so the observer of
            // mainViewModel reacts after the session has been logged out; setting value requires
            // the main thread, which the dialog callback runs on.
            builder.setPositiveButton("退出") { dialogInterface: DialogInterface, i: Int ->
                viewModel.logout()
                mainViewModel.logoutTrigger.value = Unit
            }
            // A null listener makes the cancel button just dismiss the dialog.
            builder.setNegativeButton("取消", null)
            val dialog = builder.create()
            dialog.show()
        }


    }


    companion object {
        /**
         * The instance number is stored in the arguments Bundle under ARGS_INSTANCE, so the
         * framework keeps it when it recreates the fragment.
         */
        fun newInstance(instance: Int): ProfileFragment {
            val fragment = ProfileFragment()

            val bundle = Bundle()
            bundle.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            fragment.arguments = bundle
            return fragment
        }
    }
}
