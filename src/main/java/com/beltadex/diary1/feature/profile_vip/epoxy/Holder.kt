/*
 * Holds the views of one VIP package item, looked up by id through bind, which PackageModel
 * resizes, recolors and fills with text.
 */
package com.beltadex.diary1.feature.profile_vip.epoxy

import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.beltadex.diary1.R
import com.beltadex.diary1.ui.epoxy.KotlinEpoxyHolder

class Holder : KotlinEpoxyHolder() {
    val root_layout by bind<LinearLayout>(R.id.root_layout)
    val cardview by bind<MaterialCardView>(R.id.cardview)
    val name by bind<TextView>(R.id.name)
    val price by bind<TextView>(R.id.price)
}
