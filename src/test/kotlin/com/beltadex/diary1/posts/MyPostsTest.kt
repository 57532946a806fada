/*
 * Exercises the My posts tab: the published list and the draft list, publishing a draft, editing
 * posts and drafts from the post popup, deleting a post, and the server refusing changes to items
 * it has already removed. start registers a user with two posts and one draft, logs in, opens the
 * tab and waits until both lists match, and every test builds on that state. Each action goes
 * through the UI and is checked by waiting on the lists and the latest toast together.
 */
package com.beltadex.diary1.posts

import android.view.View
import android.widget.EditText
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.post_create.PostCreateFragment
import com.beltadex.diary1.feature.posts_my_post.MyPostFragment
import com.beltadex.diary1.feature.posts_now.NowFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The My posts tab: posts and drafts, publishing a draft, and editing or deleting your own. */
class MyPostsTest : AppTestBase() {

    /**
     * Two posts and one draft; the post created second is newest, so it leads the published list.
     */
    private fun start(email: String): MainActivity {
        val token = server.register(email, "secret1", "Mo")
        server.call("app/post/create", mapOf("text" to "my first post"), token)
        server.call("app/post/create", mapOf("text" to "a post to delete"), token)
        server.call("app/draft/create", mapOf("text" to "my draft"), token)
        loginAs(email, "secret1")
        grantPermissions()
        val main = launch(MainActivity::class.java)
        // Selecting the bottom navigation item opens the My posts tab.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.navigation_my_post
        idle()
        waitUntil("my posts and drafts") {
            main.myPosts(false).texts() == listOf("a post to delete", "my first post") && main.myPosts(true).texts() == listOf("my draft")
        }
        return main
    }

    private fun confirm() {
        // Confirms the open dialog, then idles so whatever the confirm queued can run.
        confirmDialog()
        idle()
    }

    @Test
    fun publishingADraftMovesItToMyPostsAndNow() {
        val main = start("my-publish@j10.test")
        // The draft row has its own publish button, which asks for a confirm before publishing.
        main.myPosts(true).row("my draft").findViewById<View>(R.id.publish_btn).performClick()
        confirm()
        waitUntil("the draft published") {
            main.myPosts(true).texts().isEmpty() && main.myPosts(false).texts().first() == "my draft" && lastToast() == "发布成功"
        }
        // The published draft must also head the Now feed, found among the activity's fragments.
        val now = fragments(main.supportFragmentManager).filterIsInstance<NowFragment>().first()
        waitUntil("the Now feed") { now.texts().first() == "my draft" }
    }

    @Test
    fun ownPostsAndDraftsAreEditedAndDeletedFromThePopup() {
        val main = start("my-edit@j10.test")
        // Opens the item's popup, checks the editor is filled with the old text, publishes the new
        // one and waits until the editor is closed, the list holds the new text and the success
        // toast is shown.
        fun edit(list: MyPostFragment, from: String, to: String) {
            idle(700)
            list.row(from).findViewById<View>(R.id.root_layout).performClick()
            idle()
            list.postDetailPopup!!.fav_btn_layout.performClick() // the edit button on your own post
            idle()
            val editor = main.shown<PostCreateFragment>()!!.requireView()
            editor.findViewById<EditText>(R.id.post_text_input).apply { assertEquals(from, text.toString()) }.setText(to)
            editor.findViewById<View>(R.id.publish_btn).performClick()
            waitUntil("the edit of $from") { main.shown<PostCreateFragment>() == null && to in list.texts() && lastToast() == "编辑成功" }
        }
        // The same steps edit a published post and then a draft.
        edit(main.myPosts(false), "my first post", "my edited post")
        edit(main.myPosts(true), "my draft", "my edited draft")

        val posts = main.myPosts(false)
        idle(700)
        posts.row("a post to delete").findViewById<View>(R.id.root_layout).performClick()
        idle()
        posts.postDetailPopup!!.profile_btn_layout.performClick() // the delete button on your own post
        confirm()
        // Of the two posts, only the edited one remains.
        waitUntil("the deletion") { posts.texts() == listOf("my edited post") && lastToast() == "删除成功" }
    }

    @Test
    fun changesToWhatWasDeletedElsewhereShowTheServersReason() {
        val main = start("my-gone@j10.test")
        // Uses the app's own session token, so the deletes below act for the same user.
        val token = main.sessionManager.token
        val posts = main.myPosts(false)
        val drafts = main.myPosts(true)
        // The post's id is taken from the list's items, so the server deletes exactly the shown
        // post and the app's list is now stale.
        server.call("app/post/delete", mapOf("id" to posts.items().first { it.post.postText == "my first post" }.post.postId), token)
        server.call("app/draft/delete", mapOf("id" to drafts.items().single().post.postId), token)

        posts.row("my first post").findViewById<View>(R.id.root_layout).performClick()
        idle()
        posts.postDetailPopup!!.fav_btn_layout.performClick()
        idle()
        val editor = main.shown<PostCreateFragment>()!!.requireView()
        editor.findViewById<EditText>(R.id.post_text_input).setText("too late")
        editor.findViewById<View>(R.id.publish_btn).performClick()
        // The editor must stay open after the server's refusal.
        waitUntil("the refusal") { lastToast() == "日记不存在" }
        assertTrue("the editor stays open", main.shown<PostCreateFragment>() != null)

        main.onBackPressed()
        idle()
        // Publishing the draft the server deleted is refused too, and the draft stays in the list.
        drafts.row("my draft").findViewById<View>(R.id.publish_btn).performClick()
        confirm()
        waitUntil("the refusal") { lastToast() == "草稿不存在" }
        assertEquals(listOf("my draft"), drafts.texts())
    }
}
