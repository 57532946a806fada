/*
 * Drives the post editor end to end against the test server. Each test seeds posts or photos,
 * calls start to log in and open the My posts tab, then calls compose to open the editor with its
 * text already typed. From there it publishes, attaches a gallery photo, searches web photos,
 * saves a draft or backs out. Assertions read both the app's views and the server's stored posts
 * and objects, so a step passes only when it really reached the backend. compose needs the tab
 * that start selects, because it clicks that tab's floating button.
 */
package com.beltadex.diary1.posts

import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.beltadex.diary1.feature.photo_search.PhotoSearchFragment
import com.beltadex.diary1.feature.photo_search.epoxy.PhotoSearchEpoxyModelWithHolder
import com.beltadex.diary1.feature.photo_select.PhotoSelectFragment
import com.beltadex.diary1.feature.photo_view.PhotoViewActivity
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.post_create.PostCreateFragment
import com.beltadex.diary1.feature.posts_my_post.MyPostContainerFragment
import com.beltadex.diary1.feature.posts_now.NowFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test

/** Creating a post from the My posts tab's floating button. */
class PostCreateTest : AppTestBase() {

    /**
     * Login and permissions are set before the activity is launched, and the tab switch comes
     * after launch, when the views exist. The final idle lets the tab's fragment transaction run
     * before callers look up fragments.
     */
    private fun start(email: String): MainActivity {
        loginAs(email, "secret1")
        grantPermissions()
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.navigation_my_post
        idle()
        return main
    }

    /**
     * As an extension on MainActivity it lets tests chain main.compose(...). The !! fails at once
     * if the click showed no PostCreateFragment, rather than later at a confusing null.
     */
    private fun MainActivity.compose(text: String): PostCreateFragment {
        idle(700) // past the button's debounce
        findViewById<android.view.View>(R.id.floating_action_btn).performClick()
        idle()
        return shown<PostCreateFragment>()!!.also {
            it.requireView().findViewById<EditText>(R.id.post_text_input).setText(text)
        }
    }

    @Test
    fun publishedTextShowsInMyPostsAndInNow() {
        val token = server.register("create-text@j10.test", "secret1", "Cleo")
        server.call("app/post/create", mapOf("text" to "an older post"), token)
        val main = start("create-text@j10.test")
        // NowFragment is searched among all fragments, hidden ones included, because the My posts
        // tab is selected and shown<NowFragment>() would skip the hidden Now fragment.
        val now = fragments(main.supportFragmentManager).filterIsInstance<NowFragment>().first()
        // Both lists must have loaded before the second server post, so that post can only reach
        // them through a later refresh, not through the first load.
        waitUntil("both lists") { main.myPosts(false).texts() == listOf("an older post") && "an older post" in now.texts() }
        // This post bypasses the app. Later it is expected just below the app's own post, so the
        // refresh after publishing must reload from the server rather than only insert the new
        // post locally.
        server.call("app/post/create", mapOf("text" to "posted from elsewhere"), token)

        val create = main.compose("published in the app")
        create.requireView().findViewById<android.view.View>(R.id.publish_btn).performClick()
        waitUntil("the editor closes") { main.shown<PostCreateFragment>() == null }
        // Both lists refresh on the one "post created" event.
        waitUntil("my posts") { main.myPosts(false).texts().take(2) == listOf("published in the app", "posted from elsewhere") }
        waitUntil("the Now feed") { now.texts().take(2) == listOf("published in the app", "posted from elsewhere") }
        // Publishing must leave the user on the My posts tab.
        assertEquals(R.id.navigation_my_post, main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
    }

    @Test
    fun galleryPhotoIsCroppedAndPublished() {
        server.register("create-photo@j10.test", "secret1", "Pia")
        val main = start("create-photo@j10.test")
        // The photo goes into the media store before the picker opens, so the picker finds it when
        // it first loads the gallery.
        addGalleryPhoto(main, "beach")
        val create = main.compose("with a photo")
        create.requireView().findViewById<View>(R.id.add_image_layout).performClick()
        waitUntil("the photo picker") { main.shown<PhotoSelectFragment>() != null }
        val select = main.shown<PhotoSelectFragment>()!!.requireView()
        // The picker's album label only shows the expected album title once the gallery has
        // loaded.
        waitUntil("the gallery") { select.findViewById<TextView>(R.id.albumselection).text == "所有照片" }
        idle(300)
        // Robolectric records the camera intent instead of running a camera, so the test checks
        // only the intent's action and then goes on with the gallery photo.
        select.findViewById<View>(R.id.camera_btn).performClick()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).nextStartedActivity.action)

        val cv = select.findViewById<View>(R.id.crop_view)
        select.findViewById<View>(R.id.done).performClick()
        // The editor is fetched again through shown on each poll, so the wait is on whichever
        // editor is visible; it ends when the cropped image view becomes visible.
        waitUntil("the cropped photo in the editor") {
            main.shown<PostCreateFragment>()?.requireView()?.findViewById<View>(R.id.post_image_image_view)?.visibility == View.VISIBLE
        }
        create.requireView().findViewById<View>(R.id.publish_btn).performClick()
        waitUntil("the editor closes") { main.shown<PostCreateFragment>() == null }
        // The first entry of the user's post list, read straight from the server, must carry the
        // text and an image under the server's /oss/ path. The URL's last segment must also name
        // an object the server really stored.
        val post = server.call("app/post/posts", mapOf("pageIndex" to -1, "pageSize" to 1), token(main))
            .getAsJsonObject("data").getAsJsonArray("postList")[0].asJsonObject
        assertEquals("with a photo", post["text"].asString)
        assertTrue(post["image"].asString.startsWith("${server.baseUrl}/oss/"))
        assertTrue(server.objects.containsKey(post["image"].asString.substringAfterLast('/')))
    }

    @Test
    fun croppingWithAnEmptyGalleryShowsAnError() {
        // No photo is added here, so the media store is empty when done is pressed.
        server.register("create-nophoto@j10.test", "secret1", "Nell")
        val main = start("create-nophoto@j10.test")
        main.compose("no photo").requireView().findViewById<View>(R.id.add_image_layout).performClick()
        waitUntil("the photo picker") { main.shown<PhotoSelectFragment>() != null }
        idle(300)
        main.shown<PhotoSelectFragment>()!!.requireView().findViewById<View>(R.id.done).performClick()
        waitUntil("the crop error") { lastToast() == "图片裁剪失败" }
        // A failed crop shows the error toast and leaves the picker open rather than returning to
        // the editor.
        assertTrue("the picker stays", main.shown<PhotoSelectFragment>() != null)
    }

    @Test
    fun webPhotoSearchShowsResultsAndOpensOne() {
        server.register("create-search@j10.test", "secret1", "Sam")
        val main = start("create-search@j10.test")
        main.compose("searching")
        main.shown<PostCreateFragment>()!!.requireView().findViewById<View>(R.id.add_image_layout).performClick()
        waitUntil("the photo picker") { main.shown<PhotoSelectFragment>() != null }
        main.shown<PhotoSelectFragment>()!!.requireView().findViewById<View>(R.id.search_btn).performClick()
        idle()
        val search = main.shown<PhotoSearchFragment>()!!.requireView()
        val results = search.findViewById<EpoxyRecyclerView>(R.id.epoxy_recyclerview)
        // urls() reads the controller's models on every call, so it reflects the newest results;
        // models that are not photo tiles are dropped.
        fun urls() = (results.adapter as EpoxyControllerAdapter).copyOfModels.mapNotNull { (it as? PhotoSearchEpoxyModelWithHolder)?.imageUrl }
        // Passing true submits the query, as pressing the search key would.
        search.findViewById<SearchView>(R.id.search_view).setQuery("dog", true)
        // Each URL's last number must leave 1 when divided by 4, e.g. ".../5.png" gives 5 % 4 = 1
        // and passes, ".../4.png" fails. Together with the non-empty check, results from any other
        // query fail the wait.
        waitUntil("the dog photos") { urls().isNotEmpty() && urls().all { it.substringAfterLast('/').removeSuffix(".png").toInt() % 4 == 1 } }
        // Without an explicit measure and layout pass the list may have no bound view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        results.layout(0, 0, 1080, 1920)
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.square_layout).performClick()
        // Tapping a tile starts PhotoViewActivity with that tile's URL in the "URL" extra, matched
        // here against the first model.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PhotoViewActivity::class.java.name, intent.component!!.className)
        assertEquals(urls()[0], intent.getStringExtra("URL"))
    }

    @Test
    fun backTwiceOnAnEmptyEditorClosesOnlyTheEditor() {
        server.register("create-back@j10.test", "secret1", "Bea")
        val main = start("create-back@j10.test")
        main.compose("")
        main.onBackPressed()
        Thread.sleep(250) // a second press before the first one's delayed close
        main.onBackPressed()
        waitUntil("the editor closes") { main.shown<PostCreateFragment>() == null }
        // Sleeping past the delayed close and idling lets any pending close run. The asserts can
        // then show that the second press did not also pop the My posts screen or switch tabs.
        Thread.sleep(400)
        idle()
        assertEquals(R.id.navigation_my_post, main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        assertTrue(main.shown<MyPostContainerFragment>() != null)
    }

    @Test
    fun draftIsSavedAndALocalDraftIsKeptOnBack() {
        server.register("create-draft@j10.test", "secret1", "Dora")
        val main = start("create-draft@j10.test")
        // Saving a draft closes the editor and moves My posts to its drafts page, which
        // myPosts(true) returns.
        main.compose("a draft to finish later").requireView().findViewById<View>(R.id.save_draft_btn).performClick()
        waitUntil("the editor closes") { main.shown<PostCreateFragment>() == null }
        waitUntil("the drafts page") { main.myPosts(true).texts() == listOf("a draft to finish later") }
        // Page 1 of the My posts pager is the drafts page, as the message says.
        assertEquals("the drafts page is shown", 1, main.shown<MyPostContainerFragment>()!!.requireView().findViewById<ViewPager>(R.id.pager).currentItem)

        main.compose("kept on the phone")
        // Backing out of a non-empty editor opens a dialog. Its positive button keeps the text on
        // the device, and the next editor restores it.
        main.onBackPressed()
        confirmDialog()
        waitUntil("the editor closes") { main.shown<PostCreateFragment>() == null }
        // The floating button is clicked directly after passing its debounce, because compose
        // would overwrite the restored text.
        idle(700)
        main.findViewById<View>(R.id.floating_action_btn).performClick()
        idle()
        assertEquals("kept on the phone", main.shown<PostCreateFragment>()!!.requireView().findViewById<EditText>(R.id.post_text_input).text.toString())
    }

    /**
     * Direct server calls use the token of the session the activity logged in with.
     */
    private fun token(main: MainActivity) = main.sessionManager.token
}
