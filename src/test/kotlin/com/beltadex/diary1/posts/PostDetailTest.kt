/*
 * Covers the post detail popup that a list shows over itself. It opens from a Now tile or from a
 * notification row, shows the post in view pagers, and offers like, liked users, author profile
 * and close buttons. Tests seed the server, launch MainActivity and wait for the post to reach the
 * list's models before opening the popup, since row can only find posts the controller already
 * holds. The popup's views are reached through its properties, and private fields through
 * reflection with field.
 */
package com.beltadex.diary1.posts

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.login.LoginFragment
import com.beltadex.diary1.feature.base.paged_list.PagedListViewModel
import com.beltadex.diary1.feature.base.user_list.UserListEpoxyModelWithHolder
import com.beltadex.diary1.feature.notification.notification.NotificationFragment
import com.beltadex.diary1.feature.photo_view.PhotoViewActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.beltadex.diary1.feature.popup.PostDetailPopup
import com.beltadex.diary1.feature.post_detail.PostDetailViewModel
import com.beltadex.diary1.feature.posts_now.NowFragment
import com.beltadex.diary1.feature.user_profile.UserProfileFragment
import com.beltadex.diary1.feature.users_fav.FavUsersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The post detail popup, opened from the Now grid. */
class PostDetailTest : AppTestBase() {

    /**
     * The click goes to the row's click_wrapper, and the popup is read back from the fragment's
     * postDetailPopup. The isShowing assert makes a failed open fail here rather than in a later
     * step.
     */
    private fun open(now: NowFragment, text: String): PostDetailPopup {
        now.row(text).findViewById<View>(R.id.click_wrapper).performClick()
        idle()
        return now.postDetailPopup!!.also { assertTrue(it.isShowing) }
    }

    /**
     * getDeclaredField only sees fields declared on PostDetailPopup itself, not on superclasses,
     * so name must be one of its own fields.
     */
    private fun PostDetailPopup.field(name: String) = PostDetailPopup::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /** The text page of the popup's pager, laid out. */
    private fun textPage(pager: ViewPager2): View {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child. Measuring and
        // laying out at 1000x1000 binds page 0, so its view holder exists.
        val rv = pager.getChildAt(0) as RecyclerView
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1000, 1000)
        return rv.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun textPostLikeLikedUsersAndAuthorProfile() {
        // The author posts and a different account logs in, so the like comes from someone other
        // than the author.
        val author = server.register("detail-author@j10.test", "secret1", "Ada")
        server.call("app/post/create", mapOf("text" to "a text post to like"), author)
        server.register("detail-viewer@j10.test", "secret1", "Vic")
        loginAs("detail-viewer@j10.test", "secret1")
        grantPermissions()
        val main = launch(MainActivity::class.java)
        val now = main.shown<NowFragment>()!!
        waitUntil("the post") { "a text post to like" in now.texts() }
        waitForPages(now.viewModel as PagedListViewModel)

        var popup = open(now, "a text post to like")
        val page = textPage(popup.text_post_viewpager)
        assertEquals("a text post to like", page.findViewById<TextView>(R.id.post_text).text.toString())
        // Liking makes the liked-users text visible with the label expected for one like.
        popup.fav_btn_layout.performClick()
        val favText = page.findViewById<TextView>(R.id.fav_users_text)
        waitUntil("the like") { favText.visibility == View.VISIBLE && favText.text == "1人赞过" }
        screenshot(popup.contentView, "j10-post-detail")

        // Tapping the liked-users text opens FavUsersFragment. The popup's LiveData observers must
        // be gone afterwards, so the closed popup gets no further updates.
        favText.performClick()
        idle()
        assertFalse("the closed popup leaves no observers", (popup.field("viewModel") as PostDetailViewModel).postListItemLiveData.hasObservers())
        assertFalse((popup.field("favUsersLiveData") as LiveData<*>).hasObservers())
        val favUsers = main.shown<FavUsersFragment>()!!
        // The liked-users list must contain a model whose string includes the viewer's name.
        waitUntil("the liked users") { favUsers.pagedListEpoxyController!!.adapter.copyOfModels.any { it.toString().contains("Vic") } }
        // Back returns to the Now grid, so the same post can be opened in a fresh popup.
        main.onBackPressed()
        idle()

        popup = open(now, "a text post to like")
        // The profile button opens the author's UserProfileFragment, whose list must hold just the
        // author's post.
        popup.profile_btn_layout.performClick()
        idle()
        val profile = main.shown<UserProfileFragment>()!!
        waitUntil("the author's posts") { profile.texts() == listOf("a text post to like") }
    }

    @Test
    fun imagePostOpensThePhotoFullSize() {
        // This test never calls loginAs; the viewer browses without logging in.
        val author = server.register("detail-image@j10.test", "secret1", "Ida")
        val image = "${server.baseUrl}/photos/3.png"
        server.call("app/post/create", mapOf("text" to "an image post", "image" to image), author)
        grantPermissions()
        val main = launch(MainActivity::class.java)
        val now = main.shown<NowFragment>()!!
        waitUntil("the post") { "an image post" in now.texts() }
        val popup = open(now, "an image post")
        // The image pager gets an adapter only once the post's image is ready to show.
        waitUntil("the image") { popup.image_post_viewpager.adapter != null }
        val pager = popup.image_post_viewpager
        // Page 1 of the image pager is the page holding the photo; clicking its root_view starts
        // PhotoViewActivity with the image URL.
        pager.currentItem = 1
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1000, 1000)
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.root_view).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PhotoViewActivity::class.java.name, intent.component!!.className)
        assertEquals(image, intent.getStringExtra("URL"))
        // The recorded intent is then launched for real, to check that the photo loads and that a
        // tap finishes the activity.
        val photo = launch(PhotoViewActivity::class.java, intent)
        val view = photo.findViewById<ImageView>(R.id.photo_view)
        waitUntil("the full-size photo") { view.drawable != null }
        view.performClick()
        assertTrue("a tap closes it", photo.isFinishing)
    }

    @Test
    fun aPostOpenedFromANotificationIsReadOnly() {
        val author = server.register("detail-noti@j10.test", "secret1", "Noa")
        // The create response carries the new post's id under data.id. The fan likes that post,
        // which gives the author a like notification.
        val postId = server.call("app/post/create", mapOf("text" to "a liked post"), author).getAsJsonObject("data")["id"].asLong
        val fan = server.register("detail-fan@j10.test", "secret1", "Fan")
        server.call("app/favourite/toggleFavourite", mapOf("id" to postId), fan)
        loginAs("detail-noti@j10.test", "secret1")
        grantPermissions()
        val main = launch(MainActivity::class.java)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
        nav.selectedItemId = R.id.navigation_my_post // the post comes into the app with my posts
        idle()
        val myPosts = main.myPosts(false)
        waitUntil("my posts") { myPosts.texts() == listOf("a liked post") }
        nav.selectedItemId = R.id.navigation_notification
        idle()
        val notis = main.shown<NotificationFragment>()!!
        // The like notification is a UserListEpoxyModelWithHolder, and rowAt(0) expects it to be
        // the first row.
        waitUntil("the like notification") { notis.pagedListEpoxyController!!.adapter.copyOfModels.any { it is UserListEpoxyModelWithHolder } }
        notis.rowAt(0).findViewById<View>(R.id.root_layout).performClick()
        waitUntil("the popup") { notis.postDetailPopup?.isShowing == true }
        val popup = notis.postDetailPopup!!
        assertEquals("a liked post", textPage(popup.text_post_viewpager).findViewById<TextView>(R.id.post_text).text.toString())
        // A post opened from a notification hides the profile and like buttons and shows only
        // close.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
            listOf(popup.profile_btn_layout, popup.fav_btn_layout, popup.close_btn_layout).map { it.visibility })
    }

    @Test
    fun aLikeWhileLoggedOutAsksForALogin() {
        val author = server.register("detail-guest@j10.test", "secret1", "Gus")
        server.call("app/post/create", mapOf("text" to "liked by a guest"), author)
        // There is no login here, so liking must close the popup, open LoginFragment and show the
        // login-required toast.
        grantPermissions()
        val main = launch(MainActivity::class.java)
        val now = main.shown<NowFragment>()!!
        waitUntil("the post") { "liked by a guest" in now.texts() }
        val popup = open(now, "liked by a guest")
        popup.fav_btn_layout.performClick()
        waitUntil("the login screen") { main.shown<LoginFragment>() != null }
        assertFalse(popup.isShowing)
        assertEquals("此操作需要登录", lastToast())
    }
}
