/*
 * Epoxy model that binds a User to the profile header layout through UserProfileHolder. If user is
 * null, bind changes nothing. Otherwise it fills the avatar, sex icon, VIP and test badges, name,
 * counts and follow label. It also wires the avatar, chat and follow clicks to the callbacks. The
 * controller sets all three attributes on each build, and as Epoxy attributes they are part of the
 * generated model's equality, so a changed user causes a rebind.
 */
package com.beltadex.diary1.feature.user_profile.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.beltadex.diary1.R
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.user_profile.UserProfileViewModel
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.ui.font.CustomFont
import com.beltadex.diary1.util.clickWithDebounce

/**
 * Epoxy's processor generates UserProfileHeaderEpoxyModel_ from this abstract class, with a setter
 * for each attribute and this layout; the controller's extension builds that subclass.
 */
@EpoxyModelClass(layout = R.layout.epoxy_user_profile_header)
abstract class UserProfileHeaderEpoxyModel : EpoxyModelWithHolder<UserProfileHolder>() {

    @EpoxyAttribute
    var viewModel: UserProfileViewModel? = null

    @EpoxyAttribute
    var user: User? = null

    @EpoxyAttribute
    var callbacks: UserProfileEpoxyController.AdapterHeaderCallbacks? = null

    override fun bind(holder: UserProfileHolder) {

        // Copied into a local so the null check smart-casts; the click lambdas below read the
        // field again when they run.
        val u = user

        if (u != null) {

            // Only a non-empty URL goes to Glide; both null and "" show default_avatar.
            u.userAvatar?.let {

                if (it.isNotEmpty()) {

                    // avatar
                    Glide
                        .with(holder.avatar.context)
                        .load(it)
                        .into(holder.avatar)
                } else {

                    holder.avatar.setImageResource(R.mipmap.default_avatar)
                }
            } ?: run {

                holder.avatar.setImageResource(R.mipmap.default_avatar)
            }
            holder.avatar.clickWithDebounce {

                callbacks?.apply {

                    // user!! is read when the tap happens, not at bind time; listeners are only
                    // set when user was non-null here.
                    onAvatarClicked(user!!)
                }
            }

            // sex
            u.userSex?.let {

                // A userSex of 1 (male) shows the male icon in the primary colour. Any other value
                // shows the female icon in blue. When userSex is null, the sex icon is not set.
                if (it == 1) {
                    holder.sex.setImageDrawable(
                        IconicsDrawable(holder.sex.context).icon(CustomFont.getIcon("fon_male"))
                            .size(IconicsSize.dp(12)).color(IconicsColor.colorRes(R.color.color_primary))
                    );
                } else {
                    holder.sex.setImageDrawable(
                        IconicsDrawable(holder.sex.context).icon(CustomFont.getIcon("fon_female"))
                            .size(IconicsSize.dp(12)).color(IconicsColor.colorRes(R.color.color_blue))
                    );
                }
            }

            // vip
            if (u.userIsVip) {

                holder.vip.visibility = View.VISIBLE
            } else {

                holder.vip.visibility = View.GONE
            }

            // test
            if (SessionManager.INSTANCE.isAdmin() || SessionManager.INSTANCE.isTest()) {

                // The test badge needs two things: an admin or test session, and a user whose
                // userTest is exactly 1. Any other session hides it whatever userTest holds.
                if (u.userTest == 1) {
                    holder.test.visibility = View.VISIBLE
                } else {
                    holder.test.visibility = View.GONE
                }
            } else {

                holder.test.visibility = View.GONE
            }

            // username
            holder.username.text = u.userName

            // posts and follows
            holder.posts.text = u.userPosts.toString()
            // The counts are shown as their plain decimal toString, with no formatting.
            holder.follows.text = u.userFollows.toString()

            // follow button
            if (u.userIsFollow)
                // The label follows userIsFollow only. Tapping the button just reports the user to
                // onFollowBtnClicked, so the label changes once a new user value is bound.
                holder.follow_btn.text = "取消关注"
            else
                holder.follow_btn.text = "关注"

            // chat button
            holder.chat_btn.clickWithDebounce {

                // With no callbacks set, the apply block is skipped and the tap does nothing.
                callbacks?.apply {

                    onChatBtnClicked(user!!)
                }
            }

            // follow button
            holder.follow_btn.clickWithDebounce {

                callbacks?.apply {

                    onFollowBtnClicked(user!!)
                }
            }

            // avatar
            holder.avatar.clickWithDebounce {

                callbacks?.apply {

                    onAvatarClicked(user!!)
                }
            }
        }
    }
}
