/*
 * Binds the four views a post tile uses, each by layout id through KotlinEpoxyHolder's bind
 * delegate, and NowPostEpoxyModelWithHolder reads them in bind and unbind.
 */
package com.beltadex.diary1.feature.posts_now.epoxy

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.beltadex.diary1.R
import com.beltadex.diary1.ui.epoxy.KotlinEpoxyHolder

class PostHolder : KotlinEpoxyHolder() {
    val click_wrapper by bind<FrameLayout>(R.id.click_wrapper)
    val user_avatar_image by bind<ImageView>(R.id.user_avatar_image)
    val post_text by bind<TextView>(R.id.post_text)
    val test by bind<ImageView>(R.id.test)
}
