/*
 * Covers the Now tab against the test server: paging and pull-to-refresh of the public feed, the
 * Following feed before and after login, a stored token the server no longer knows, and the update
 * dialog for a newer version. The version test puts the server's version back in a finally block,
 * so no other test sees the update dialog.
 */
package com.beltadex.diary1.posts

import androidx.viewpager.widget.ViewPager
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.login.LoginFragment
import com.beltadex.diary1.feature.posts_follow.FollowPostFragment
import com.beltadex.diary1.feature.posts_now.NowFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.beltadex.diary1.repository.SessionManager
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog

/** The Now tab: the public feed grid, the Following feed and the version check. */
class NowTabTest : AppTestBase() {

    @Test
    fun publicFeedPagesAndRefreshes() {
        val token = server.register("now-feed@j10.test", "secret1", "Nora")
        // 25 posts: a full first page of 20 and 5 more on the second.
        repeat(25) { server.call("app/post/create", mapOf("text" to "now feed $it"), token) }
        grantPermissions()
        val main = launch(MainActivity::class.java)
        val now = main.shown<NowFragment>()!!
        // A page holds 20 posts: the five oldest come with the next page, as the list nears its end.
        waitUntil("both pages") { now.texts().take(25) == (24 downTo 0).map { "now feed $it" } }

        server.call("app/post/create", mapOf("text" to "now feed fresh"), token)
        // The new post may only head the feed once the pull has refreshed it.
        now.pull()
        waitUntil("the refreshed feed") { now.texts().firstOrNull() == "now feed fresh" }
    }

    @Test
    fun followingFeedNeedsLoginAndShowsFollowedAuthors() {
        val author = server.register("followed@j10.test", "secret1", "Fay")
        server.call("app/post/create", mapOf("text" to "from someone I follow"), author)
        grantPermissions()
        var main = launch(MainActivity::class.java)
        // Item 1 of the Now pager is the Following feed.
        main.findViewById<ViewPager>(R.id.pager).currentItem = 1
        idle()
        val loginView = main.shown<FollowPostFragment>()!!.requireView().findViewById<android.view.View>(R.id.login_view)
        assertEquals("the Following feed asks for a login", android.view.View.VISIBLE, loginView.visibility)

        val me = server.register("follower@j10.test", "secret1", "Finn")
        server.call("app/follow/toggleFollow", mapOf("id" to server.backend.userIdOf(author)), me)
        // The login happens with the activity open, so the same Following page must swap its login
        // view for the feed.
        loginAs("follower@j10.test", "secret1")
        idle()
        val follow = main.shown<FollowPostFragment>()!!
        waitUntil("the followed author's post") { follow.texts() == listOf("from someone I follow") }
    }

    @Test
    fun aLoginTheServerNoLongerKnowsLeadsToTheLoginScreen() {
        server.register("stale-login@j10.test", "secret1", "Sid")
        loginAs("stale-login@j10.test", "secret1")
        // Overwrites the saved token, before launch, with one the server never issued.
        GlobalContext.get().koin.get<SessionManager>().token = "a-token-the-server-dropped"
        grantPermissions()
        val main = launch(MainActivity::class.java)
        // Both a shown login screen and a cleared token are required.
        waitUntil("the login screen, logged out") { main.shown<LoginFragment>() != null && main.sessionManager.token == null }
    }

    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateDialog() {
        // Saves the server's version so the finally block can put it back.
        val old = server.backend.version
        // The dialog must show this version's name and its summary.
        server.backend.version = linkedMapOf("versionCode" to 2, "versionName" to "2.0",
            "downloadLink" to "${server.baseUrl}/download/diary.apk", "summary" to "更快更稳")
        try {
            grantPermissions()
            launch(MainActivity::class.java)
            waitUntil("the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val texts = texts(ShadowDialog.getLatestDialog().window!!.decorView)
            assertTrue(texts.toString(), "发现新版本：2.0" in texts && "更快更稳" in texts)
        } finally {
            server.backend.version = old
        }
    }
}
