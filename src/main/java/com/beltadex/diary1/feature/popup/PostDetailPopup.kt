/*
 * Shows one post in a centered popup with a blurred background: a header with avatar, name and
 * time, a body, and a footer of action buttons. The caller builds the popup and must then call
 * initView, which binds the views, picks the image or text layout, wires the footer, registers
 * observers and asks the view model to fetch the post again. An image post first loads its picture
 * with Glide; on success a two-page ViewPager2 puts a text page over the image that fades as it is
 * swiped away, and on failure the text layout is used instead. The list of users who liked the
 * post lives in favUsersLiveData, seeded from the post's JSON and replaced whenever
 * postListItemLiveData emits, and the adapter's observer redraws the avatar row from it. onDismiss
 * removes the observers that outlive the popup.
 */
package com.beltadex.diary1.feature.popup

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ConvertUtils.dp2px
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.makeramen.roundedimageview.RoundedImageView
import com.mikepenz.iconics.IconicsColor.Companion.colorRes
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.beltadex.diary1.R
import com.beltadex.diary1.database.converter.GsonConverter
import com.beltadex.diary1.database.vo.FavUser
import com.beltadex.diary1.feature.base.CommonViewModel
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.fragment.CommonFragment
import com.beltadex.diary1.feature.base.post_list.PostListItem
import com.beltadex.diary1.feature.notification.notification.NotificationFragment
import com.beltadex.diary1.feature.photo_view.PhotoViewActivity
import com.beltadex.diary1.feature.post_detail.PostDetailViewModel
import com.beltadex.diary1.feature.posts_my_post.MyPostFragment
import com.beltadex.diary1.feature.users_fav.FavUsersFragment
import com.beltadex.diary1.util.clickWithDebounce
import com.beltadex.diary1.util.loadImage
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil

import de.hdodenhof.circleimageview.CircleImageView

import razerdp.basepopup.BasePopupWindow

/**
 * A null callbacks object makes the delete and edit buttons do nothing, and readOnly hides the
 * profile and favourite buttons in both modes.
 */
class PostDetailPopup(
    context: Context,
    private val viewModel: PostDetailViewModel,
    private val commonViewModel: CommonViewModel,
    private val postListItem: PostListItem,
    private val fragment: CommonFragment,
    private val callbacks: PostDetailPopupCallbacks?,
    private val readOnly: Boolean = false
) : BasePopupWindow(context) {

    /**
     * Bound by findViewById in initView, so reading any of these before initView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var username: TextView
    lateinit var post_time: TextView
    lateinit var avatar: CircleImageView

    lateinit var image_post_layout: FrameLayout
    lateinit var loading_layout: FrameLayout
    lateinit var text_post_viewpager: ViewPager2
    lateinit var image_post_image: ImageView
    lateinit var image_post_viewpager: ViewPager2
    lateinit var image_post_mask: View
    lateinit var profile_btn: ImageView
    lateinit var fav_btn: ImageView
    lateinit var close_btn: ImageView
    lateinit var profile_btn_layout: LinearLayout
    lateinit var fav_btn_layout: LinearLayout
    lateinit var close_btn_layout: LinearLayout

    /**
     * Set in initView and read by initFooter and the item observer, so it must be assigned before
     * either of them runs.
     */
    var isSelf = false

    /**
     * Starts as an empty list, is seeded from the post passed in, and is replaced each time the
     * view model emits a refreshed item.
     */
    private val favUsersLiveData = MutableLiveData(listOf<FavUser>())

    private lateinit var postListItemObserver: Observer<PostListItem>

    /**
     * Only the layout is set here; the child views are looked up later in initView, after the
     * popup's content exists.
     */
    init {
        setContentView(R.layout.fragment_dialog_post_detail)
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        // True only when the host is MyPostFragment or NotificationFragment, which turns the
        // footer into delete and edit buttons.
        isSelf = fragment is MyPostFragment || fragment is NotificationFragment

        setBlurBackgroundEnable(true)
        setPopupGravity(Gravity.CENTER)

        // Example: on a 1080 px wide screen at density 3, w is 1026.0 and h is 168 + 1026 + 153 =
        // 1347 px, so the body is a square as wide as the popup, with room for the header and
        // footer.
        val w = ScreenUtils.getScreenWidth() * 0.95
        val h = ConvertUtils.dp2px(56F) + w + ConvertUtils.dp2px(51F)

        setHeight(h.toInt())
        setWidth(w.toInt())
        setMinWidth(w.toInt())
        setMinHeight(h.toInt())

        setFitSize(false)

        // user header
        username = findViewById(R.id.username)
        post_time = findViewById(R.id.post_time)
        avatar = findViewById(R.id.avatar)

        image_post_layout = findViewById(R.id.image_post_layout)
        loading_layout = findViewById(R.id.loading_layout)
        text_post_viewpager = findViewById(R.id.text_post_viewpager)

        image_post_image = findViewById(R.id.image_post_image)
        image_post_viewpager = findViewById(R.id.image_post_viewpager)
        image_post_mask = findViewById(R.id.image_post_mask)

        profile_btn = findViewById(R.id.profile_btn)
        fav_btn = findViewById(R.id.fav_btn)
        close_btn = findViewById(R.id.close_btn)

        profile_btn_layout = findViewById(R.id.profile_btn_layout)
        fav_btn_layout = findViewById(R.id.fav_btn_layout)
        close_btn_layout = findViewById(R.id.close_btn_layout)

        // Seeds the avatar row from the post's stored JSON, so likes show before the refetch below
        // returns.
        val favUsers: List<FavUser> = GsonConverter.string2FavUserList(postListItem.post.postFavUsers)
        favUsersLiveData.value = favUsers

        initHeader()

        // A null or empty postImage gives a text post.
        if (postListItem.post.postImage?.isNotEmpty() == true) {
            initImagePost()
        } else {
            initTextPost()
        }

        initFooter()
        initObserver()

        // Asks for a fresh copy of the post; the observer registered just above applies it to the
        // fav list and the heart icon.
        viewModel.fetchPostListItemLiveData(postListItem.post.postId)

        // Runs last and does not touch the popup's views.
        prefetchUserBackgroundImage()
    }

    private fun initHeader() {
        // A null or empty avatar URL falls back to the bundled default image.
        if (postListItem.user.userAvatar?.isNotEmpty() == true) {
            Glide.with(context).loadImage(postListItem.user.userAvatar!!).into(avatar)
        } else {
            avatar.setImageResource(R.mipmap.default_avatar)
        }

        // init header
        avatar.clickWithDebounce { navToProfile() }
        username.text = postListItem.user.userName;
        username.clickWithDebounce { navToProfile() }

        // Formats postCreateTime for display through the chat UI library's date helper.
        post_time.text = DateTimeUtil.getTimeFormatText(postListItem.post.postCreateTime)
    }

    /**
     * Used directly for text posts and also as the fallback when the image fails to load, so it
     * must hide loading_layout as well as the image layout.
     */
    fun initTextPost() {

        loading_layout.visibility = View.GONE
        image_post_layout.visibility = View.GONE
        text_post_viewpager.visibility = View.VISIBLE

        // Child 0 of a ViewPager2 is its internal RecyclerView, so this turns off the edge glow;
        // if the pager has no child yet the step is skipped.
        val child: View? = text_post_viewpager.getChildAt(0)
        child?.overScrollMode = ViewPager2.OVER_SCROLL_NEVER

        val adapter = MyAdapter(false)

        text_post_viewpager.adapter = adapter

    }

    /**
     * The loading layout stays visible until Glide reports a result; only then is the pager built.
     */
    private fun initImagePost() {
        loading_layout.visibility = View.VISIBLE
        text_post_viewpager.visibility = View.GONE
        image_post_layout.visibility = View.VISIBLE

        val child: View? = image_post_viewpager.getChildAt(0)
        child?.overScrollMode = ViewPager2.OVER_SCROLL_NEVER

        // The non-null assertion holds because initView calls this only after checking that
        // postImage is not empty.
        Glide.with(context).loadImage(postListItem.post.postImage!!).transform(FitCenter())
            .addListener(object : RequestListener<Bitmap?> {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide still deliver the bitmap to image_post_image
                    // after the pager is set up.
                    initImagePostContent()
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true tells Glide the failure is handled, so the target gets no
                    // error callback, and the popup shows the text layout instead.
                    initTextPost()
                    return true
                }
            }).into(image_post_image)
    }

    fun initImagePostContent() {

        loading_layout.visibility = View.GONE

        val adapter = MyAdapter(true)

        image_post_viewpager.adapter = adapter

        // Keeps the neighbouring page bound, so both pages of an image post stay in memory.
        image_post_viewpager.offscreenPageLimit = 1
        image_post_viewpager.registerOnPageChangeCallback(

            object : ViewPager2.OnPageChangeCallback() {

                // Fades the text page and its dark mask together. Example: swiping from page 0
                // with offset 0.5 gives pager alpha 0.5 and mask alpha (97 × 0.5).toInt() = 48.
                // Resting on page 1 reports position 1 with offset 0, so both become fully
                // transparent and only the image shows.
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // 最大化 image post content ， 设置透明度 ， 设置蒙版透明度 , 最大值为 97
                    if (position == 0) {
                        image_post_viewpager.alpha = 1 - positionOffset
                        image_post_mask.setBackgroundColor(
                            Color.argb(
                                (97 * (1 - positionOffset)).toInt(),
                                0,
                                0,
                                0
                            )
                        )
                    } else {
                        image_post_viewpager.alpha = positionOffset
                        image_post_mask.setBackgroundColor(
                            Color.argb(
                                (97 * positionOffset).toInt(),
                                0,
                                0,
                                0
                            )
                        )
                    }
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }
        )

    }

    /**
     * The text page: the post body, plus a row of avatars and a label for the users who liked the
     * post.
     */
    class PostHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val root_view: ScrollView = itemView.findViewById(R.id.root_view)
        val post_text: TextView = itemView.findViewById(R.id.post_text)

        val fav_users_avatars_layout: LinearLayout =
            itemView.findViewById(R.id.fav_users_avatars_layout)
        val fav_users_text: TextView = itemView.findViewById(R.id.fav_users_text)

    }

    /**
     * The blank second page of an image post, which opens the full-size photo when tapped.
     */
    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root_view: LinearLayout = itemView.findViewById(R.id.root_view)
    }

    /**
     * The image pager uses true for two pages, text over image then a blank page; the text pager
     * uses false for one text page.
     */
    inner class MyAdapter(private val isImagePost: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                val inflatedView = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_post_text, parent, false)
                PostHolder(
                    inflatedView
                )
            } else {
                val inflatedView = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_post_empty, parent, false)
                EmptyHolder(inflatedView)
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Position 0 gives view type 1, the text page; every other position gives view type 2,
            // the blank page.
            return if (position == 0) 1 else 2
        }

        override fun getItemCount(): Int {
            return if (isImagePost) 2 else 1
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PostHolder) {
                holder.post_text.text = postListItem.post.postText
                // Lets the TextView scroll long text inside itself.
                holder.post_text.movementMethod = ScrollingMovementMethod()
                if (isImagePost) {
                    if (position != 0) {
                        holder.root_view.visibility = View.GONE
                        return
                    }

                    // White text for reading over the image; text posts use gray text on the plain
                    // background.
                    val color = ContextCompat.getColor(context, R.color.color_white)
                    holder.post_text.setTextColor(color)
                    holder.fav_users_text.setTextColor(color)
                } else {
                    val color = ContextCompat.getColor(context, R.color.color_gray_8)
                    holder.post_text.setTextColor(color)
                    holder.fav_users_text.setTextColor(ContextCompat.getColor(context, R.color.color_gray_5))
                }

                // Re-renders the avatars and label whenever the fav list changes, scoped to the
                // fragment's lifecycle until the popup is dismissed, one observer for the holder
                // last bound. A null or empty list hides both but keeps their space.
                favUsersLiveData.removeObservers(fragment)
                favUsersLiveData.observe(fragment) {
                    val list = it
                    if (list.isNullOrEmpty()) {
                        holder.fav_users_avatars_layout.visibility = View.INVISIBLE
                        holder.fav_users_text.visibility = View.INVISIBLE
                    } else {
                        // Shared by every avatar in the row: 30 dp squares with 2 dp margins on
                        // the left and right.
                        val layoutParams = (LinearLayout.LayoutParams(
                            dp2px(30F),
                            dp2px(30F)
                        )).apply {
                            setMargins(dp2px(2F), 0, dp2px(2F), 0)
                        }
                        // At five likes or fewer the label uses the size of the fetched list, e.g.
                        // 3 users give a label starting with 3. Above five it uses the
                        // postFavourites count and ends with an arrow, e.g. 12 even when the list
                        // holds fewer entries. Tapping the label opens the fav users page in both
                        // cases.
                        if (postListItem.post.postFavourites <= 5) {
                            holder.fav_users_text.text =
                                list.size.toString() + "人赞过"
                            holder.fav_users_text.clickWithDebounce { navToFavUsers() }
                        } else {
                            holder.fav_users_text.text =
                                "等" + postListItem.post.postFavourites + "人赞过>"
                            holder.fav_users_text.clickWithDebounce { navToFavUsers() }
                        }
                        // Clears the row first, so a second emission does not add duplicate
                        // avatars.
                        holder.fav_users_avatars_layout.removeAllViews()
                        list.forEach { item ->
                            val imageView = RoundedImageView(context).apply {
                                this.layoutParams = layoutParams
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                cornerRadius = dp2px(4F).toFloat()
                                borderWidth = dp2px(1F).toFloat()
                                borderColor = ContextCompat.getColor(context, R.color.color_white)
                                clickWithDebounce {
                                    navToUserProfile(item.userId)
                                }
                            }
                            holder.fav_users_avatars_layout.addView(imageView)
                            Glide.with(context).load(item.avatar).into(imageView)
                        }
                        holder.fav_users_avatars_layout.visibility = View.VISIBLE
                        holder.fav_users_text.visibility = View.VISIBLE
                    }
                }
            } else if (holder is EmptyHolder) {
                // Tapping the page above the image opens the full photo viewer.
                holder.root_view.clickWithDebounce {
                    navToPhotoView()
                }
            }

        }

    }

    /**
     * Implemented by the host to act on delete and edit, which this popup does not perform itself.
     */
    interface PostDetailPopupCallbacks {
        fun onPopupDeleteBtnClicked(postListItem: PostListItem)
        fun onPopupEditBtnClicked(postListItem: PostListItem)
    }

    /**
     * The left and middle buttons do different jobs depending on isSelf: delete and edit through
     * the callbacks for the owner's views, and profile and like toggle for everyone else. The
     * close button is always wired.
     */
    private fun initFooter() {
        if (isSelf) {
            profile_btn.setImageDrawable(
                IconicsDrawable(context)
                    .icon(CommunityMaterial.Icon2.cmd_trash_can_outline)
                    .size(IconicsSize.TOOLBAR_ICON_SIZE)
                    .padding(IconicsSize.TOOLBAR_ICON_PADDING)
                    .color(colorRes(R.color.color_gray_5))
            )
            fav_btn.setImageDrawable(
                IconicsDrawable(context)
                    .icon(CommunityMaterial.Icon2.cmd_square_edit_outline)
                    .size(IconicsSize.TOOLBAR_ICON_SIZE)
                    .padding(IconicsSize.TOOLBAR_ICON_PADDING)
                    .color(colorRes(R.color.color_gray_5))
            )

            profile_btn_layout.clickWithDebounce {
                callbacks?.onPopupDeleteBtnClicked(postListItem)
            }
            fav_btn_layout.clickWithDebounce {
                callbacks?.onPopupEditBtnClicked(postListItem)
            }
        } else {
            profile_btn.setImageDrawable(
                IconicsDrawable(context)
                    .icon(CommunityMaterial.Icon.cmd_account_outline)
                    .size(IconicsSize.TOOLBAR_ICON_SIZE)
                    .padding(IconicsSize.TOOLBAR_ICON_PADDING)
                    .color(colorRes(R.color.color_gray_5))
            )
            fav_btn.setImageDrawable(
                IconicsDrawable(context)
                    .icon(CommunityMaterial.Icon2.cmd_heart_outline)
                    .size(IconicsSize.TOOLBAR_ICON_SIZE)
                    .padding(IconicsSize.TOOLBAR_ICON_PADDING)
                    .color(colorRes(R.color.color_gray_5))
            )

            profile_btn_layout.clickWithDebounce {
                navToProfile()
            }
            fav_btn_layout.clickWithDebounce {
                // Only asks the view model to toggle the like; the heart icon changes only when
                // postListItemLiveData emits a post with a new postIsFavourite.
                commonViewModel.toggleFavorite(postListItem.post.postId)
            }

        }

        close_btn.setImageDrawable(
            IconicsDrawable(context)
                .icon(CommunityMaterial.Icon.cmd_close)
                .size(IconicsSize.TOOLBAR_ICON_SIZE)
                .padding(IconicsSize.TOOLBAR_ICON_PADDING)
                .color(colorRes(R.color.color_gray_5))
        )
        close_btn_layout.clickWithDebounce {
            dismiss()
        }

        // Applied after the icons and click handlers are set, so it hides both buttons in either
        // mode.
        if (readOnly) {
            profile_btn_layout.visibility = View.GONE
            fav_btn_layout.visibility = View.GONE
        }

    }

    /**
     * Registers the two observers the popup relies on for refreshed post data and like results.
     */
    private fun initObserver() {
        // Each fetched item replaces the fav list and updates the heart icon. A null item or post
        // is ignored. In self mode fav_btn is the edit button, so its icon is left alone. Removed
        // again when the popup is dismissed.
        postListItemObserver = Observer { item ->
            item?.post?.let { post ->
                favUsersLiveData.value = GsonConverter.string2FavUserList(post.postFavUsers)
                // In self mode fav_btn shows the edit icon, so only the fav list is refreshed.
                if (!isSelf) {
                    if (post.postIsFavourite) {
                        // A liked post shows a filled heart in the primary colour, and a post that
                        // is not liked shows a gray outline.
                        fav_btn.setImageDrawable(
                            IconicsDrawable(context)
                                .icon(CommunityMaterial.Icon2.cmd_heart)
                                .color(colorRes(R.color.color_primary))
                        )
                    } else {
                        fav_btn.setImageDrawable(
                            IconicsDrawable(context)
                                .icon(CommunityMaterial.Icon2.cmd_heart_outline)
                                .color(colorRes(R.color.color_gray_5))
                        )
                    }
                }
            }
        }
        // observeForever has no lifecycle to end it, so onDismiss must remove this observer, or
        // the view model would keep updating the views of a dismissed popup and hold on to it.
        viewModel.postListItemLiveData.observeForever(postListItemObserver)

        // Tied to the fragment's view lifecycle rather than to the popup, so it is not removed in
        // onDismiss; the fragment reports the result of each like toggle.
        commonViewModel.favoriteEventResourceLiveData.observe(
            fragment.viewLifecycleOwner
        ) {
            fragment.handleEventResource(it)
        }

    }

    /**
     * Removes the forever observer and every fav list observer owned by the fragment before the
     * base class finishes dismissing the popup.
     */
    override fun onDismiss() {
        viewModel.postListItemLiveData.removeObserver(postListItemObserver)
        favUsersLiveData.removeObservers(fragment)
        super.onDismiss()
    }

    /**
     * Loads the author's background image into Glide's cache without a target, so a later load of
     * the same URL can be served from the cache. A null or empty URL is skipped.
     */
    private fun prefetchUserBackgroundImage() {
        postListItem.user.userBackground?.let { background ->
            if (background.isNotEmpty()) {
                Glide.with(fragment).loadImage(background).preload()
            }
        }
    }

    private fun navToProfile() {
        navToUserProfile(postListItem.user.userId)
    }

    /**
     * Shared by the header, the profile button and each liker's avatar; the host fragment does the
     * navigation.
     */
    private fun navToUserProfile(userId: Long) {
        fragment.navToUserProfile(userId)
    }

    /**
     * Pushes the fav users page onto the host's navigation stack, then closes the popup so it does
     * not cover that page.
     */
    private fun navToFavUsers() {
        fragment.mFragmentNavigation.pushFragment(FavUsersFragment.newInstance(1, postListItem.post.postId))
        dismiss()
    }

    /**
     * Sends the post's image URL to PhotoViewActivity under BaseNavFragment.ARGS_URL; the popup
     * stays open behind it.
     */
    private fun navToPhotoView() {
        val intent = Intent(fragment.requireContext(), PhotoViewActivity::class.java)
        intent.putExtra(BaseNavFragment.ARGS_URL, postListItem.post.postImage!!)
        fragment.startActivity(intent)
    }

}
