/*
 * Binds one post-list row from an Epoxy model: bind first calls initButtons, which resets both
 * button icons and shows either the favourite button or the publish button according to type. It
 * then fills the author's name and avatar, the time, the text, an optional image and a row of
 * favourite-user avatars from postListItem. Every click routes to callbacks with the item. unbind
 * clears those listeners and the dynamically added avatars so a recycled holder starts empty. If
 * postListItem is null, only the buttons are set up.
 */
package com.beltadex.diary1.feature.base.post_list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.beltadex.diary1.R
import com.beltadex.diary1.database.converter.GsonConverter
import com.beltadex.diary1.feature.base.post_list.PostListType.FAV
import com.beltadex.diary1.feature.base.post_list.PostListType.MY_DRAFT
import com.beltadex.diary1.feature.base.post_list.PostListType.MY_FAV
import com.beltadex.diary1.feature.base.post_list.PostListType.MY_POST
import com.beltadex.diary1.feature.base.post_list.PostListType.USER_PROFILE
import com.beltadex.diary1.repository.SessionManager
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.loadImage
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil

/**
 * The four attributes are set by the Epoxy controller; sessionManager is not read anywhere in this
 * model.
 */
abstract class PostListEpoxyModelWithHolder : EpoxyModelWithHolder<PostListHolder>() {

    @EpoxyAttribute
    var type: PostListType? = null

    @EpoxyAttribute
    var postListItem: PostListItem? = null

    @EpoxyAttribute
    var callbacks: PostListEpoxyController.AdapterCallbacks? = null

    @EpoxyAttribute
    var sessionManager: SessionManager? = null

    override fun bind(holder: PostListHolder) {

        // Runs first so the default heart outline is in place, and the postIsFavourite check at
        // the end of bind can then overwrite it.
        initButtons(holder)

        // 用户ID(username)、头像
        postListItem?.let {
            val userItem = it.user
            holder.username.text = userItem.userName
            // A null avatar and an empty avatar string both fall back to the bundled default
            // image.
            userItem.userAvatar?.let { userAvatar ->
                if (userAvatar.isNotEmpty()) {
                    Glide.with(holder.avatar)
                        .loadImage(userAvatar)
                        .into(holder.avatar)
                } else {
                    holder.avatar.setImageResource(R.mipmap.default_avatar)
                }
            } ?: run {
                holder.avatar.setImageResource(R.mipmap.default_avatar)
            }

            // 点击头像
            holder.avatar.clickWithDebounce {
                // Each click lambda reads the postListItem property when the click happens, not
                // when bind runs, so a null item at click time throws.
                callbacks?.onUserAvatarClicked(postListItem!!)
            }

            // 动态基本信息
            val postItem = it.post

            // 点击动态
            holder.root_layout.clickWithDebounce {
                callbacks?.onItemClicked(postListItem!!)
            }
            // 长按卡片
            holder.root_layout.setOnLongClickListener { _ ->
                callbacks?.onItemLongClicked(postListItem!!)
                // Returning true consumes the long press, so no ordinary click fires after it.
                true
            }

            // 创建时间
            val createTime = postItem.postCreateTime
            holder.post_time.text = DateTimeUtil.getTimeFormatText(createTime)

            // 长文字
            val postText = postItem.postText
            holder.post_text.text = postText
            // 点击长文字
            holder.post_text.clickWithDebounce {
                callbacks?.onItemClicked(postListItem!!)
            }
            holder.post_text.setOnLongClickListener { _ ->
                callbacks?.onItemLongClicked(postListItem!!)
                true
            }

            // 动态形象图
            val postImage = postItem.postImage
            // The image block and the extra top margin above the text are shown or hidden
            // together. With an image, both are VISIBLE; with null or "", both are GONE, so the
            // text moves up.
            if (!postImage.isNullOrEmpty()) {
                Glide.with(holder.post_image)
                    .loadImage(postImage)
                    .into(holder.post_image)

                holder.post_image_square_layout.visibility = View.VISIBLE
                holder.post_text_margin_top_extra.visibility = View.VISIBLE

                // 点击动态图层
                holder.post_image_square_layout.clickWithDebounce {
                    callbacks?.onItemClicked(postListItem!!)
                }
                // The square container and the image inside it both get the same click and
                // long-click callbacks, so a tap on either one counts as a tap on the item.
                holder.post_image_square_layout.setOnLongClickListener { _ ->
                    callbacks?.onItemLongClicked(postListItem!!)
                    true
                }

                // 点击动态形象图
                holder.post_image.clickWithDebounce {
                    callbacks?.onItemClicked(postListItem!!)
                }
                holder.post_image.setOnLongClickListener { _ ->
                    callbacks?.onItemLongClicked(postListItem!!)
                    true
                }
            } else {
                holder.post_image_square_layout.visibility = View.GONE
                holder.post_text_margin_top_extra.visibility = View.GONE
            }

            // 点赞数量 小于等于5： xxx人赞过 大于5：等xxx人赞过>
            val favUsersStr = postItem.postFavUsers
            // The favourite users are stored as a serialized string and parsed here on every bind.
            // The result is used as a non-null list.
            val favUsers = GsonConverter.string2FavUserList(favUsersStr)
            if (favUsers.isEmpty()) {
                // INVISIBLE, not GONE, keeps the row's space, so rows with and without favourites
                // have the same height.
                holder.fav_users_avatars_layout.visibility = View.INVISIBLE
                holder.fav_users_text.visibility = View.INVISIBLE
            } else {
                // Clears the avatars from the previous bind so that recycling does not add
                // duplicate avatars.
                holder.fav_users_avatars_layout.removeAllViews()
                val ivWidth = ConvertUtils.dp2px(30f)
                val ivHeight = ConvertUtils.dp2px(30f)
                val margin = ConvertUtils.dp2px(2f)
                // One LayoutParams instance is shared by every avatar: a 30×30 dp square with 2 dp
                // left and right margins.
                val layoutParam = LinearLayout.LayoutParams(ivWidth, ivHeight).apply {
                    setMargins(margin, 0, margin,0)
                }
                // One rounded 4 dp-corner avatar with a 1 dp white border is created per parsed
                // user. It is added to the layout before Glide loads into it.
                favUsers.forEach { user ->
                    val iv = RoundedImageView(holder.avatar.context)
                    iv.layoutParams = layoutParam
                    iv.scaleType = ImageView.ScaleType.CENTER_CROP
                    iv.cornerRadius = ConvertUtils.dp2px(4f).toFloat()
                    iv.borderWidth = ConvertUtils.dp2px(1f).toFloat()
                    iv.borderColor = ContextCompat.getColor(holder.avatar.context, R.color.color_white)

                    // 点击点赞头像
                    iv.clickWithDebounce {
                        callbacks?.onFavUserClicked(user)
                    }
                    holder.fav_users_avatars_layout.addView(iv)
                    Glide.with(iv).loadImage(user.avatar).into(iv)
                }
                // The text uses the postFavourites counter, not the size of the parsed list. For
                // example, 3 gives "3人赞过" and 8 gives "等8人赞过>"; the arrow appears only above 5.
                val favs = postItem.postFavourites
                if (favs <= 5) {
                    holder.fav_users_text.text = "${favs}人赞过"
                } else {
                    holder.fav_users_text.text = "等${favs}人赞过>"
                }
                // 点击赞过文字
                holder.fav_users_text.clickWithDebounce {
                    callbacks?.onMoreFavUsersClicked(postListItem!!)
                }

                holder.fav_users_avatars_layout.visibility = View.VISIBLE
                holder.fav_users_text.visibility = View.VISIBLE
            }

            // 是否被当前登录用户收藏
            if (it.post.postIsFavourite) {
                holder.fav_btn_img.setImageDrawable(
                    IconicsDrawable(holder.fav_btn_img.context)
                        .icon(CommunityMaterial.Icon2.cmd_heart)
                        .size(IconicsSize.TOOLBAR_ICON_SIZE)
                        .padding(IconicsSize.TOOLBAR_ICON_PADDING)
                        .color(IconicsColor.colorRes(R.color.color_primary))
                )
            } else {
                holder.fav_btn_img.setImageDrawable(
                    IconicsDrawable(holder.fav_btn_img.context)
                        .icon(CommunityMaterial.Icon2.cmd_heart_outline)
                        .size(IconicsSize.TOOLBAR_ICON_SIZE)
                        .padding(IconicsSize.TOOLBAR_ICON_PADDING)
                        .color(IconicsColor.colorRes(R.color.color_gray_5))
                )
            }
        }
    }

    /**
     * Sets button visibility and listeners for every enum case, so a recycled holder never keeps
     * the previous row's button state.
     */
    private fun initButtons(holder: PostListHolder) {
        initIcons(holder)

        // 默认显示‘收藏’按钮
        if (type == null) {
            // Writes the default into the attribute itself, so type stays FAV for later binds too.
            type = FAV
        }

        type?.let {
            when (it) {
                // In favourite-style lists, only the heart button is shown, and it is wired to
                // onFavBtnClicked.
                FAV, MY_FAV, USER_PROFILE -> {
                    holder.publish_btn.visibility = View.GONE
                    holder.publish_btn_img.visibility = View.GONE
                    holder.publish_btn.setOnClickListener(null)

                    holder.fav_btn.visibility = View.VISIBLE
                    holder.fav_btn_img.visibility = View.VISIBLE
                    // 点击‘收藏’按钮
                    holder.fav_btn.clickWithDebounce {
                        callbacks?.onFavBtnClicked(postListItem!!)
                    }
                }
                // The user's own posts show neither button, and both listeners are cleared.
                MY_POST -> {
                    holder.publish_btn.visibility = View.GONE
                    holder.publish_btn_img.visibility = View.GONE
                    holder.publish_btn.setOnClickListener(null)

                    holder.fav_btn.visibility = View.GONE
                    holder.fav_btn_img.visibility = View.GONE
                    holder.fav_btn.setOnClickListener(null)
                }
                // Drafts show only the publish button, which reports onPublishBtnClicked.
                MY_DRAFT -> {
                    holder.publish_btn.visibility = View.VISIBLE
                    holder.publish_btn_img.visibility = View.VISIBLE
                    holder.publish_btn.clickWithDebounce {
                        callbacks?.onPublishBtnClicked(postListItem!!)
                    }

                    holder.fav_btn.visibility = View.GONE
                    holder.fav_btn_img.visibility = View.GONE
                    holder.fav_btn.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Both icons are rebuilt as grey defaults on every bind. The heart may be replaced later in
     * bind.
     */
    private fun initIcons(holder: PostListHolder) {
        holder.publish_btn_img.setImageDrawable(
            IconicsDrawable(holder.publish_btn_img.context)
                .icon(CommunityMaterial.Icon.cmd_access_point)
                .size(IconicsSize.TOOLBAR_ICON_SIZE)
                .padding(IconicsSize.TOOLBAR_ICON_PADDING)
                .color(IconicsColor.colorRes(R.color.color_gray_5))
        )
        holder.fav_btn_img.setImageDrawable(
            IconicsDrawable(holder.fav_btn_img.context)
                .icon(CommunityMaterial.Icon2.cmd_heart_outline)
                .size(IconicsSize.TOOLBAR_ICON_SIZE)
                .padding(IconicsSize.TOOLBAR_ICON_PADDING)
                .color(IconicsColor.colorRes(R.color.color_gray_5))
        )
    }

    /**
     * Undoes what bind set up before the holder is reused: click listeners, the generated
     * favourite avatars and the visibility of the buttons and the margin.
     */
    override fun unbind(holder: PostListHolder) {
        holder.root_layout.setOnClickListener(null)
        holder.root_layout.setOnLongClickListener(null)
        holder.avatar.setOnClickListener(null)
        holder.post_image_square_layout.setOnClickListener(null)
        holder.post_image_square_layout.setOnLongClickListener(null)
        holder.post_image.setOnClickListener(null)
        holder.post_image.setOnLongClickListener(null)
        holder.post_text.setOnClickListener(null)
        holder.post_text.setOnLongClickListener(null)

        // The generated avatars' listeners are removed first; then removeAllViews detaches the
        // avatars themselves.
        holder.fav_users_avatars_layout.children.forEach {
            it.setOnClickListener(null)
        }
        holder.fav_users_avatars_layout.removeAllViews()
        holder.fav_users_text.setOnClickListener(null)
        // Only the button containers are hidden here. Their icon views keep whatever visibility
        // initButtons set until the next bind sets it again.
        holder.publish_btn.visibility = View.GONE
        holder.fav_btn.visibility = View.GONE
        holder.post_text_margin_top_extra.visibility = View.GONE
        holder.publish_btn.setOnClickListener(null)
        holder.fav_btn.setOnClickListener(null)

        // The superclass unbind runs last, after this model's own cleanup.
        super.unbind(holder)
    }
}
