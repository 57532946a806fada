/*
 * Tests the actions on a post card in the Following feed: a like, a report with a category, and
 * the admin menu's bans. followFeed registers a reader, made admin when asked, who follows the
 * author, opens the Following page and waits for the expected posts and for paging to finish; menu
 * long-presses a card and clicks one item of its bottom sheet. Every admin item is first checked
 * as not yet applied, then run through the UI, then checked on the server along with a new success
 * toast.
 */
package com.beltadex.diary1.posts

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.posts_follow.FollowPostFragment
import com.beltadex.diary1.feature.posts_now.NowContainerFragment
import com.google.gson.JsonObject
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The actions on a post card, in the Following feed: like, report, and an admin's bans. */
class PostCardActionsTest : AppTestBase() {

    /** Logs [email] in (an admin if [admin]), following [author]'s posts, and opens the Following feed. */
    private fun followFeed(email: String, admin: Boolean, author: String, vararg texts: String): Pair<MainActivity, FollowPostFragment> {
        val me = server.register(email, "secret1", "Reader")
        if (admin) server.backend.makeAdmin(email)
        // The follow is made before login, so the Following feed has the author's posts on its
        // first load.
        server.call("app/follow/toggleFollow", mapOf("id" to server.backend.userIdOf(author)), me)
        loginAs(email, "secret1")
        grantPermissions()
        val main = launch(MainActivity::class.java)
        main.shown<NowContainerFragment>()!!.requireView().findViewById<ViewPager>(R.id.pager).currentItem = 1
        idle()
        val follow = main.shown<FollowPostFragment>()!!
        // texts lists the author's posts newest first, so callers pass them in that order.
        waitUntil("the followed posts") { follow.texts() == texts.toList() }
        // Waits for the view model's paging too, not only for the rows.
        waitForPages(follow.viewModel)
        return main to follow
    }

    /** Long-presses the card and picks the [index]th item of its menu. */
    private fun menu(follow: FollowPostFragment, text: String, index: Int) {
        follow.row(text).findViewById<View>(R.id.root_layout).performLongClick()
        idle()
        // The menu items are the direct children of the sheet's root view, so index counts from
        // its first entry.
        val sheet = follow.childFragmentManager.fragments.filterIsInstance<BottomSheetMenuDialogFragment>().last()
        (sheet.requireView() as ViewGroup).getChildAt(index).performClick()
        idle()
    }

    private fun confirm() {
        confirmDialog()
        idle()
    }

    @Test
    fun likeAndReportAPost() {
        val author = server.register("card-author@j10.test", "secret1", "Aria")
        server.call("app/post/create", mapOf("text" to "a post for the card"), author)
        val (_, follow) = followFeed("card-reader@j10.test", false, author, "a post for the card")

        follow.row("a post for the card").findViewById<View>(R.id.fav_btn).performClick()
        waitUntil("the like") { follow.row("a post for the card").findViewById<TextView>(R.id.fav_users_text).text == "1人赞过" }

        menu(follow, "a post for the card", 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The report with item 1 of the reason list must reach the server with category 2, as
        // checked at the end.
        shadowOf(dialog.listView).performItemClick(1) // 广告
        confirm()
        waitUntil("the report") { lastToast() == "举报提交成功" }
        // A separate admin account reads up to 50 reports and picks the one about the author.
        val admin = server.register("card-report-admin@j10.test", "secret1", "Root")
        server.backend.makeAdmin("card-report-admin@j10.test")
        val report = server.call("app/admin/report/reports", mapOf("pageIndex" to -1, "pageSize" to 50), admin)
            .getAsJsonObject("data").getAsJsonArray("reportList").map { it.asJsonObject }
            .first { it["toUserId"].asLong == server.backend.userIdOf(author) }
        assertEquals(2, report["category"].asInt)
    }

    @Test
    fun anAdminBansThroughTheCardMenu() {
        val target = server.register("card-banned@j10.test", "secret1", "Bea")
        // Sets two photo fields and a signature first, so the bans that clear the avatar,
        // background and signature have something to clear.
        server.call("app/user/update", mapOf("field" to 1, "value" to "${server.baseUrl}/photos/1.png"), target)
        server.call("app/user/update", mapOf("field" to 2, "value" to "${server.baseUrl}/photos/2.png"), target)
        server.call("app/user/update", mapOf("field" to 4, "value" to "a signature"), target)
        server.call("app/post/create", mapOf("text" to "a post to ban"), target)
        server.call("app/post/create", mapOf("text" to "a post to take off Now"), target)
        // The second post created is newest, so it comes first in the expected feed.
        val (_, follow) = followFeed("card-admin@j10.test", true, target, "a post to take off Now", "a post to ban")
        // The stand-in leaves out fields that are null.
        fun user(): JsonObject = server.call("app/auth/userInfo", null, target).getAsJsonObject("data").getAsJsonObject("user")
        // Reads the Now feed without a token, up to 100 posts.
        fun nowTexts() = server.call("app/now/posts", mapOf("pageIndex" to -1, "pageSize" to 100))
            .getAsJsonObject("data").getAsJsonArray("postList").map { it.asJsonObject["text"].asString }

        // The admin menu: report, then user, avatar, background, name, signature, post, remove from Now.
        for ((index, check) in listOf<Pair<Int, () -> Boolean>>(
            2 to { user()["avatar"] == null },
            3 to { user()["background"] == null },
            4 to { user()["username"].asString == "用户${server.backend.userIdOf(target)}" },
            5 to { user()["signature"] == null },
            7 to { "a post to take off Now" !in nowTexts() },
            6 to { "a post to ban" !in nowTexts() },
            1 to { user()["status"].asInt == 1 },
        )) {
            // Each check must fail before its item runs, so a pass afterwards shows this item did
            // it; the name ban expects a name built from the user id, and the user ban, item 1,
            // comes last.
            assertFalse("item $index not yet applied", check())
            idle(700)
            // Item 7 removes a post from Now, so it acts on that post's card; every other item
            // uses the other card.
            menu(follow, if (index == 7) "a post to take off Now" else "a post to ban", index)
            // Counting toasts before the confirm makes the wait need a new toast, not the previous
            // item's success toast.
            val toasts = ShadowToast.shownToastCount()
            confirm()
            waitUntil("the ban of item $index") { check() && ShadowToast.shownToastCount() > toasts && lastToast() == "操作成功" }
        }
    }
}
