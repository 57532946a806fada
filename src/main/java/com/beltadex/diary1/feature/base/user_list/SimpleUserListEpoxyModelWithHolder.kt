/*
 * Renders one user row in the simpler layout: avatar, name and an optional action button whose
 * label depends on the list type. UserListEpoxyController builds it for the favourite, follow,
 * match and block types and passes in the type, item and callbacks. Clicks on the row and the
 * button go to AdapterCallbacks with the current type and item. unbind clears the image and the
 * button listener so a recycled view keeps neither.
 */
package com.beltadex.diary1.feature.base.user_list

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.enums.UserListItemTypeEnum
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.loadImage

@EpoxyModelClass(layout = R.layout.epoxy_simple_user_list_holder)
abstract class SimpleUserListEpoxyModelWithHolder : EpoxyModelWithHolder<SimpleUserListHolder>() {

    /**
     * Like userListItem, this is left out of Epoxy's diff, so only id and type changes make Epoxy
     * rebind this model.
     */
    @EpoxyAttribute(DoNotHash)
    var callbacks: UserListEpoxyController.AdapterCallbacks? = null

    @EpoxyAttribute
    var type: Int? = null

    @EpoxyAttribute(DoNotHash)
    var userListItem: UserListItem? = null // 数据

    override fun bind(holder: SimpleUserListHolder) {
        // With no item nothing is bound: no listeners are set and the views keep their previous
        // text.
        userListItem?.let { item ->
            holder.root_layout.clickWithDebounce {
                callbacks?.onItemClicked(
                    type!!,
                    userListItem!!
                )
            }
            val userAvatar: String? = item.user.userAvatar
            if (userAvatar != null) {
                if (userAvatar.isNotEmpty()) {
                    Glide.with(holder.avatar.context)
                        .loadImage(item.avatar)
                        .placeholder(R.color.color_background_light)
                        .into(holder.avatar)
                } else {
                    holder.avatar.setImageResource(R.mipmap.default_avatar)
                }
            } else {
                holder.avatar.setImageResource(R.mipmap.default_avatar)
            }
            holder.username.text = item.user.userName

            // A null label hides the button, so any other type shows no action; for USER_POST_FAV
            // the label flips with the user's follow state.
            val actionName: String? = when (type) {
                UserListItemTypeEnum.USER_POST_FAV.code -> if (!item.user.userIsFollow) "关注" else "取消关注"
                UserListItemTypeEnum.USER_MY_FOLLOW.code -> "取消关注"
                UserListItemTypeEnum.USER_MY_MATCH.code -> "取消匹配"
                UserListItemTypeEnum.USER_MY_BLOCK.code -> "取消黑名单"
                else -> null
            }
            if (actionName == null) {
                holder.action_btn.visibility = View.GONE
            } else {
                holder.action_btn.text = actionName
                holder.action_btn.visibility = View.VISIBLE
                // Type and item are read with !! when the click happens, not captured at bind
                // time.
                holder.action_btn.clickWithDebounce {
                    callbacks?.onActionBtnClicked(
                        type!!,
                        userListItem!!
                    )
                }
            }
        }
    }

    override fun unbind(holder: SimpleUserListHolder) {
        holder.avatar.setImageDrawable(null)
        holder.action_btn.setOnClickListener(null)
        super.unbind(holder)
    }
}
