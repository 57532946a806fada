/*
 * Renders one row of the full layout, used for notification and room lists and for unloaded
 * placeholders. bind wires the click, long click and avatar click to AdapterCallbacks, loads the
 * avatar, and fills the title, time, content and unread badge. unbind removes all three listeners
 * and the image before the view is reused.
 */
package com.beltadex.diary1.feature.base.user_list

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.beltadex.diary1.R
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.loadImage
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil

import java.util.Date

@EpoxyModelClass(layout = R.layout.epoxy_user_list_holder)
abstract class UserListEpoxyModelWithHolder : EpoxyModelWithHolder<Holder>() {

    @EpoxyAttribute(DoNotHash)
    var callbacks: UserListEpoxyController.AdapterCallbacks? = null

    @EpoxyAttribute
    var type: Int? = null

    @EpoxyAttribute(DoNotHash)
    var userListItem: UserListItem? = null // 数据

    override fun bind(holder: Holder) {
        userListItem?.let { item ->
            holder.root_layout.clickWithDebounce {
                callbacks?.onItemClicked(
                    type!!,
                    userListItem!!
                )
            }
            // Returning true consumes the long press, so the debounced click does not also fire.
            holder.root_layout.setOnLongClickListener { v: View? ->
                callbacks?.onItemLongClicked(
                    type!!,
                    userListItem!!
                )
                true
            }
            holder.avatar.clickWithDebounce {
                callbacks?.onAvatarClicked(
                    type!!,
                    userListItem!!
                )
            }
            // An empty avatar string skips Glide and shows the bundled default image.
            if (item.avatar.isNotEmpty()) {
                Glide.with(holder.avatar.context).loadImage(item.avatar)
                    .into(holder.avatar)
            } else {
                holder.avatar.setImageResource(R.mipmap.default_avatar)
            }
            holder.title.text = item.title
            // The paged item timestamp becomes a Date in milliseconds since the epoch before
            // formatting.
            holder.time.text = DateTimeUtil.getTimeFormatText(Date(item.pagedListItemTimestamp()))
            // A null read flag leaves the badge visibility from the previous binding; true hides
            // the badge but keeps its space, false shows it.
            item.read.let {
                it?.let {
                    if (it) {
                        holder.badge.visibility = View.INVISIBLE
                    } else {
                        holder.badge.visibility = View.VISIBLE
                    }
                }
            }
            holder.content.text = item.content
        }

    }

    /**
     * Clearing the listeners stops a recycled view from calling back with this model's item.
     */
    override fun unbind(holder: Holder) {
        holder.root_layout.setOnClickListener(null)
        holder.root_layout.setOnLongClickListener(null)
        holder.avatar.setOnClickListener(null)
        holder.avatar.setImageDrawable(null)
        super.unbind(holder)
    }

}
