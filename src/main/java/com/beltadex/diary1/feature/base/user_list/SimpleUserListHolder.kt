/*
 * Holds the views of one simple user row in the user list. Each view is looked up by its id
 * through KotlinEpoxyHolder's bind delegate.
 */
package com.beltadex.diary1.feature.base.user_list

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.beltadex.diary1.R
import com.beltadex.diary1.ui.epoxy.KotlinEpoxyHolder

class SimpleUserListHolder : KotlinEpoxyHolder() {
    val root_layout by bind<LinearLayout>(R.id.root_layout)
    val avatar by bind<ImageView>(R.id.avatar)
    val username by bind<TextView>(R.id.username)
    val action_btn by bind<Button>(R.id.action_btn)
}
