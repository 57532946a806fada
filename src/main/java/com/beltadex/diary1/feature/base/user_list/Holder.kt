/*
 * Binds the user list row's views to properties by resource id; the row model's bind and unbind
 * read and reset them.
 */
package com.beltadex.diary1.feature.base.user_list

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.beltadex.diary1.R
import com.beltadex.diary1.ui.epoxy.KotlinEpoxyHolder

import de.hdodenhof.circleimageview.CircleImageView

class Holder : KotlinEpoxyHolder() {
    val root_layout by bind<LinearLayout>(R.id.root_layout)
    val avatar by bind<ImageView>(R.id.avatar)
    val title by bind<TextView>(R.id.title)
    val content by bind<TextView>(R.id.content)
    val time by bind<TextView>(R.id.time)
    /**
     * Only the badge is a CircleImageView; the avatar stays a plain ImageView.
     */
    val badge by bind<CircleImageView>(R.id.badge)
}
