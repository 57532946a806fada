/*
 * Holds the views of one notification card, the card root and the title, time and content text
 * views, each bound by resource id.
 */
package com.beltadex.diary1.feature.sys_noti.epoxy

import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.beltadex.diary1.R
import com.beltadex.diary1.ui.epoxy.KotlinEpoxyHolder

class Holder : KotlinEpoxyHolder() {
    val root_layout by bind<MaterialCardView>(R.id.root_layout)
    val title by bind<TextView>(R.id.title)
    val time by bind<TextView>(R.id.time)
    val content by bind<TextView>(R.id.content)
}
