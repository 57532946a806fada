/*
 * Epoxy model for one VIP package card. On bind it sizes the card to an equal share of the screen
 * width, writes the name and price, and highlights the card in the primary color when its id
 * matches the selected package. Clicks hand the package to the controller's callbacks.
 */
package com.beltadex.diary1.feature.profile_vip.epoxy

import android.annotation.SuppressLint
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.beltadex.diary1.R
import com.beltadex.diary1.network.bean.VipPackage
import com.beltadex.diary1.util.clickWithDebounce

@SuppressLint("SetTextI18n")
@EpoxyModelClass(layout = R.layout.item_vip_package)
abstract class PackageModel : EpoxyModelWithHolder<Holder>() {

    @EpoxyAttribute
    var vipPackage: VipPackage? = null

    @EpoxyAttribute
    var packageCount: Int = 1

    @EpoxyAttribute
    var selectedPackage: VipPackage? = null

    @EpoxyAttribute
    var callbacks: PackageEpoxyController.AdapterCallbacks? = null

    override fun bind(holder: Holder) {
        val colorWhite = ContextCompat.getColor(holder.cardview.context, R.color.white)
        val colorBlue = ContextCompat.getColor(holder.cardview.context, R.color.color_primary)
        val colorGray8 = ContextCompat.getColor(holder.cardview.context, R.color.color_gray_8)
        val colorGray5 = ContextCompat.getColor(holder.cardview.context, R.color.color_gray_5)

        // The screen width minus 16dp is split evenly among all packages; a 1080px screen at 3x
        // density with 3 packages gives (1080 - 48) / 3 = 344px. The -2 height is WRAP_CONTENT.
        holder.root_layout.layoutParams =
            LinearLayout.LayoutParams(
                (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(16f)) / packageCount,
                -2
            )

        vipPackage?.let {
            holder.name.text = it.name
            // finalPrice is divided by 100 and truncated before the 元 suffix is added, so 1999
            // shows as 19元.
            holder.price.text = it.finalPrice.div(100).toInt().toString() + "\u5143"
        }

        // Colors are reset to the unselected scheme first because holders are reused, so a card
        // that was highlighted earlier would otherwise stay blue.
        holder.cardview.setCardBackgroundColor(colorWhite)
        holder.name.setTextColor(colorGray5)
        holder.price.setTextColor(colorGray8)
        selectedPackage?.let {
            if (it.id == vipPackage!!.id) {
                holder.cardview.setCardBackgroundColor(colorBlue)
                holder.name.setTextColor(colorWhite)
                holder.price.setTextColor(colorWhite)
            }
        }
        holder.cardview.clickWithDebounce {
            callbacks?.onItemClicked(vipPackage!!)
        }
    }

    override fun unbind(holder: Holder) {
        holder.cardview.setOnClickListener(null)
        super.unbind(holder)
    }

}
