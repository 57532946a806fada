/*
 * Renders one SysNoti into a Holder and passes card clicks to the callbacks object. bind fills the
 * title, formatted time and content only when sysNoti is set. unbind clears the card's click
 * listener so that a recycled card does not keep the previous item's handler.
 */
package com.beltadex.diary1.feature.sys_noti.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.beltadex.diary1.database.model.SysNoti
import com.beltadex.diary1.util.clickWithDebounce
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil

@EpoxyModelClass
abstract class SysNotiEpoxyModelWithHolder : EpoxyModelWithHolder<Holder>() {
    @EpoxyAttribute
    var sysNoti: SysNoti? = null

    @EpoxyAttribute
    var callbacks: SysNotiEpoxyController.AdapterCallbacks? = null


    override fun bind(holder: Holder) {
        sysNoti?.run {
            holder.title.text = title
            holder.time.text = DateTimeUtil.getTimeFormatText(timestamp)
            holder.content.text = content
            holder.root_layout.clickWithDebounce {
                callbacks?.onItemClicked(sysNoti!!)
            }
        }
    }

    override fun unbind(holder: Holder) {
        holder.root_layout.setOnClickListener(null)
        super.unbind(holder)
    }
}
