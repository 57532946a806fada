/*
 * Epoxy model for one post tile. bind shows either an image (the user's avatar, otherwise the post
 * image) or the post text on a randomly picked palette color. It also attaches a debounced click,
 * sets a test badge for admin or test sessions, and preloads the post image. unbind clears the
 * click listener, the image and the badge, so a recycled holder carries none of them over.
 */
package com.beltadex.diary1.feature.posts_now.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.post_list.PostListItem
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.loadImage
import java.util.Random

@EpoxyModelClass
abstract class NowPostEpoxyModelWithHolder :
    EpoxyModelWithHolder<PostHolder>() {

    @EpoxyAttribute
    var postListItem: PostListItem? = null

    @EpoxyAttribute
    lateinit var itemClickListener: () -> Unit

    override fun bind(holder: PostHolder) {
        // The avatar is used only when non-empty. A null or empty avatar falls back to postImage,
        // and text is shown only when that is null.
        val image: String? = if (!postListItem?.user?.userAvatar.isNullOrEmpty()) {
            postListItem?.user?.userAvatar
        } else {
            postListItem?.post?.postImage
        }

        if (image != null) {
            holder.post_text.visibility = View.GONE
            holder.user_avatar_image.visibility = View.VISIBLE
            Glide.with(holder.user_avatar_image.context)
                .loadImage(image)
                .placeholder(R.color.color_background_light)
                .into(holder.user_avatar_image)
        } else {
            // 背景色
            holder.post_text.visibility = View.VISIBLE
            holder.user_avatar_image.visibility = View.GONE
            // A new Random on each bind picks an index from 0 until palettes.size, so a post may
            // change color when rebound, e.g. with 5 colors the index is 0 to 4.
            val palettes = holder.post_text.resources.getIntArray(R.array.palettes)
            holder.post_text.setBackgroundColor(
                holder.post_text.resources.getIntArray(R.array.palettes).get(
                    Random().nextInt(
                        palettes.size
                    )
                )
            )

            holder.post_text.text = postListItem?.post?.postText
        }

        holder.click_wrapper.clickWithDebounce { itemClickListener() }

        // For other sessions the badge is left as it is, and unbind has already reset it to GONE.
        if (SessionManager.INSTANCE.isAdmin() || SessionManager.INSTANCE.isTest()) {
            if (postListItem?.user?.userTest == 1) {
                holder.test.visibility = View.VISIBLE
            } else {
                holder.test.visibility = View.GONE
            }
        }

        // Warms Glide's cache for postImage even when the avatar was displayed instead.
        postListItem?.post?.postImage?.let { postImage ->
            Glide.with(holder.user_avatar_image.context).loadImage(postImage).preload()
        }
    }

    override fun unbind(holder: PostHolder) {
        holder.click_wrapper.setOnClickListener(null)
        holder.user_avatar_image.setImageDrawable(null)
        holder.test.visibility = View.GONE
        super.unbind(holder)
    }

}
