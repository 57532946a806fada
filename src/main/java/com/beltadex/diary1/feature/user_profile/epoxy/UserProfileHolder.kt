/*
 * Holds the views of the profile header layout. Each property is delegated to bind with a view id
 * and type, and UserProfileHeaderEpoxyModel.bind reads them. Each id must exist in
 * epoxy_user_profile_header with a compatible view type.
 */
package com.beltadex.diary1.feature.user_profile.epoxy

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.beltadex.diary1.R
import com.beltadex.diary1.ui.epoxy.KotlinEpoxyHolder
import de.hdodenhof.circleimageview.CircleImageView

class UserProfileHolder : KotlinEpoxyHolder() {

    val root_layout by bind<LinearLayout>(R.id.root_layout)

    /**
     * A CircleImageView, so Glide's image and the default avatar are both shown clipped to a
     * circle.
     */
    val avatar by bind<CircleImageView>(R.id.avatar)

    val username by bind<TextView>(R.id.username)

    val sex by bind<ImageView>(R.id.sex)

    val vip by bind<ImageView>(R.id.vip)

    val test by bind<ImageView>(R.id.test)

    val posts by bind<TextView>(R.id.posts)

    val follows by bind<TextView>(R.id.follows)

    /**
     * AppCompatButton rather than TextView because the model sets both the label text and the
     * debounced click listeners on these two buttons.
     */
    val chat_btn by bind<AppCompatButton>(R.id.chat_btn)

    val follow_btn by bind<AppCompatButton>(R.id.follow_btn)

}
