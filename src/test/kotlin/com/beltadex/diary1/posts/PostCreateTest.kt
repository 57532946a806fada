package com.beltadex.diary1.posts

import android.widget.EditText
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.post_create.PostCreateFragment
import com.beltadex.diary1.feature.posts_my_post.MyPostFragment
import com.beltadex.diary1.feature.posts_now.NowFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test

/** Creating a post from the My posts tab's floating button. */
class PostCreateTest : AppTestBase() {

    private fun start(email: String): MainActivity {
        loginAs(email, "secret1")
        grantPermissions()
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.navigation_my_post
        idle()
        return main
    }

    private fun MainActivity.myPosts(draft: Boolean) =
        fragments(supportFragmentManager).filterIsInstance<MyPostFragment>().first { it.isDraft == draft }

    private fun MainActivity.compose(text: String): PostCreateFragment {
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
        val now = fragments(main.supportFragmentManager).filterIsInstance<NowFragment>().first()
        waitUntil("both lists") { main.myPosts(false).texts() == listOf("an older post") && "an older post" in now.texts() }
        server.call("app/post/create", mapOf("text" to "posted from elsewhere"), token)

        val create = main.compose("published in the app")
        create.requireView().findViewById<android.view.View>(R.id.publish_btn).performClick()
        waitUntil("the editor closes") { main.shown<PostCreateFragment>() == null }
        // Both lists refresh on the one "post created" event.
        waitUntil("my posts") { main.myPosts(false).texts().take(2) == listOf("published in the app", "posted from elsewhere") }
        waitUntil("the Now feed") { now.texts().take(2) == listOf("published in the app", "posted from elsewhere") }
        assertEquals(R.id.navigation_my_post, main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
    }
}
