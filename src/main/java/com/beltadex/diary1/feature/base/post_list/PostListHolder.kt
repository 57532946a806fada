/*
 * Epoxy view holder for one post-list row. Each property gives one view from the row layout,
 * looked up by its resource id through KotlinEpoxyHolder's bind delegate. The class is open so
 * that other row holders can extend it.
 */
package com.beltadex.diary1.feature.base.post_list

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.beltadex.diary1.R
import com.beltadex.diary1.ui.epoxy.KotlinEpoxyHolder
import com.beltadex.diary1.ui.layout.SquareLayout

open class PostListHolder : KotlinEpoxyHolder() {
    val root_layout by bind<LinearLayout>(R.id.root_layout)
    val avatar by bind<ImageView>(R.id.avatar)
    val username by bind<TextView>(R.id.username)
    val post_time by bind<TextView>(R.id.post_time)
    /**
     * The post image sits inside a SquareLayout.
     */
    val post_image_square_layout by bind<SquareLayout>(R.id.post_image_square_layout)
    val post_image by bind<ImageView>(R.id.post_image)
    val post_text by bind<TextView>(R.id.post_text)
    val fav_users_avatars_layout by bind<LinearLayout>(R.id.fav_users_avatars_layout)
    val fav_users_text by bind<TextView>(R.id.fav_users_text)
    val publish_btn by bind<FrameLayout>(R.id.publish_btn)
    val publish_btn_img by bind<ImageView>(R.id.publish_btn_img)
    val fav_btn by bind<FrameLayout>(R.id.fav_btn)
    val fav_btn_img by bind<ImageView>(R.id.fav_btn_img)
    /**
     * A spacer view placed above the post text.
     */
    val post_text_margin_top_extra by bind<View>(R.id.post_text_margin_top_extra)
}
