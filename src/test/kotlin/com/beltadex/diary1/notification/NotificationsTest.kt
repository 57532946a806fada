/*
 * Drives Ann's Notifications page against the test server: what a tap on each kind of notification
 * opens, the long-press menu, a mark-read the server refuses, and the system notifications list.
 * Each test first makes the follows, likes and posts on the server, then launches through
 * launchOnNotificationsTab, and checks the rows together with the server's own list from
 * serverNotis. The expected row order follows from the order of those server calls, newest first.
 */
package com.beltadex.diary1.notification

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.notification.notification.NotificationFragment
import com.beltadex.diary1.feature.user_profile.UserProfileFragment
import com.beltadex.diary1.feature.sys_noti.SysNotiFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class NotificationsTest : NotiTestBase() {

    /**
     * Ann's notifications as the server lists them; the tests read status 1 as read and notiType 1
     * as the follow.
     */
    private fun serverNotis(token: String) = server.call("app/noti/notifications", mapOf("pageIndex" to -1), token)["data"].asJsonObject["notiList"].asJsonArray.map { it.asJsonObject }

    @Test
    fun tapOpensTheProfileThePostReadOnlyOrThe404DialogThatDeletesIt() {
        val ann = server.register("n1a@x.com", "secret1", "Ann")
        val bob = server.register("n1b@x.com", "secret1", "Bob")
        // Two posts: one is kept, the other is liked and then deleted, so its like points to a
        // post that no longer exists.
        val kept = server.call("app/post/create", mapOf("text" to "kept"), ann)["data"].asJsonObject["id"].asLong
        val gone = server.call("app/post/create", mapOf("text" to "gone"), ann)["data"].asJsonObject["id"].asLong
        server.call("app/favourite/toggleFavourite", mapOf("id" to gone), bob)
        server.call("app/post/delete", mapOf("id" to gone), ann)
        val annId = loginAs("n1a@x.com", "secret1")
        // The follow and the second like come after the login, so the three rows run: like of the
        // kept post, follow, like of the deleted post.
        server.call("app/follow/toggleFollow", mapOf("id" to annId), bob)
        server.call("app/favourite/toggleFavourite", mapOf("id" to kept), bob)

        val main = launchOnNotificationsTab()
        val page = main.fragments().filterIsInstance<NotificationFragment>().single()
        waitUntil("three notifications") { rows(page).size == 3 }
        assertEquals(listOf("赞了你的日志", "关注了你", "赞了你的日志"), rows(page).map { it.content() })
        assertTrue(rows(page).all { it.unread() })
        assertEquals("通知 3", main.notiTabs().getTabAt(0)!!.text)
        assertNotNull(main.findViewById<BottomNavigationView>(R.id.bottom_nav).getBadge(R.id.navigation_notification))

        // the follow: marked read, then the sender's profile
        rows(page)[1].performClick()
        waitUntil("Bob's profile") { main.shown<UserProfileFragment>() != null }
        // notiType 1 picks the follow; it must be read on the server and row 1 must lose its badge
        // too.
        waitUntil("the follow marked read") { serverNotis(ann).single { it["notiType"].asInt == 1 }["status"].asInt == 1 && !rows(page)[1].unread() }
        main.onBackPressed()
        idle(500)

        // the like of a post that exists: the post, read-only
        rows(page)[0].performClick()
        // A like of a post that exists opens the page's post popup.
        waitUntil("the post popup") { page.postDetailPopup?.isShowing == true }
        // Read-only here means the popup's profile_btn_layout is gone.
        assertEquals(View.GONE, page.postDetailPopup!!.contentView.findViewById<View>(R.id.profile_btn_layout).visibility)
        page.postDetailPopup!!.dismiss()
        idle(500)

        // the like of a deleted post: 404, whose confirm deletes the notification
        rows(page)[2].performClick()
        // The liked post is gone on the server, so a dialog titled 404 comes up instead of the
        // popup.
        waitUntil("the 404 dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("404", (dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle))?.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming removes the notification from the list, 3 rows to 2, and from the server;
        // postId is read null-safe because the follow has none.
        waitUntil("the stale notification deleted") { rows(page).size == 2 && serverNotis(ann).none { it["postId"]?.asLong == gone } }
    }

    @Test
    fun longPressMenuMarksReadDeletesMarksAllAndClears() {
        val ann = server.register("n2a@x.com", "secret1", "Ann")
        val bob = server.register("n2b@x.com", "secret1", "Bob")
        val cat = server.register("n2c@x.com", "secret1", "Cat")
        val annId = loginAs("n2a@x.com", "secret1")
        // Two follows and two likes give four notifications.
        listOf(bob, cat).forEach { server.call("app/follow/toggleFollow", mapOf("id" to annId), it) }
        val post = server.call("app/post/create", mapOf("text" to "p"), ann)["data"].asJsonObject["id"].asLong
        listOf(bob, cat).forEach { server.call("app/favourite/toggleFavourite", mapOf("id" to post), it) }

        val main = launchOnNotificationsTab()
        val page = main.fragments().filterIsInstance<NotificationFragment>().single()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
        waitUntil("four notifications") { rows(page).size == 4 }

        // Menu positions: 0 marks the row read, 1 deletes it, 2 marks all read, 3 clears all.
        longPressMenu(rows(page)[0], 0)
        waitUntil("the first marked read") { !rows(page)[0].unread() && serverNotis(ann)[0]["status"].asInt == 1 }
        longPressMenu(rows(page)[1], 1)
        waitUntil("the second deleted") { rows(page).size == 3 && serverNotis(ann).size == 3 }
        longPressMenu(rows(page)[0], 2)
        waitUntil("all marked read") { rows(page).none { it.unread() } && serverNotis(ann).all { it["status"].asInt == 1 } }
        // The bottom badge goes once nothing is unread.
        waitUntil("the badge gone") { nav.getBadge(R.id.navigation_notification) == null }
        longPressMenu(rows(page)[0], 3)
        waitUntil("all cleared") { rows(page).isEmpty() && serverNotis(ann).isEmpty() }
    }

    @Test
    fun aMarkReadTheServerRefusesLeavesTheNotificationUnread() {
        val ann = server.register("n3a@x.com", "secret1", "Ann")
        val bob = server.register("n3b@x.com", "secret1", "Bob")
        val annId = loginAs("n3a@x.com", "secret1")
        server.call("app/follow/toggleFollow", mapOf("id" to annId), bob)
        val main = launchOnNotificationsTab()
        val page = main.fragments().filterIsInstance<NotificationFragment>().single()
        waitUntil("the notification") { rows(page).size == 1 }
        // The row is already shown when the server deletes it, so the app still lists a
        // notification the server no longer has.
        server.call("app/noti/delete", mapOf("id" to serverNotis(ann).single()["id"].asLong), ann) // gone on another device

        longPressMenu(rows(page)[0], 0)
        // The server's error text is shown in a toast.
        waitUntil("the server's refusal shown") { toastText() == "通知不存在" }
        // After the refusal the row keeps its badge and the bottom badge stays.
        assertTrue(rows(page)[0].unread())
        assertNotNull(main.findViewById<BottomNavigationView>(R.id.bottom_nav).getBadge(R.id.navigation_notification))
    }

    @Test
    fun systemNotificationsOpenFromTheContainerAndScrollToTheOldest() {
        server.register("n4a@x.com", "secret1", "Ann")
        // Added first, this is the oldest system notification, so it sits last in the list.
        server.backend.addSysNoti("维护通知", "服务器将于今晚维护", null)
        // More than the paged list's first load (3 pages of 20), so the rows past it start as placeholders.
        repeat(74) { server.backend.addSysNoti("公告 $it", "内容 $it", null) }
        // With the one that launchOnNotificationsTab adds, there are 1 + 74 + 1 = 76 system
        // notifications, more than the first load of 60.
        loginAs("n4a@x.com", "secret1")
        val main = launchOnNotificationsTab()
        // The system notifications open from a button on the container, not from a pager page.
        main.findViewById<View>(R.id.sys_noti_btn).performClick()
        waitUntil("the system notifications screen") { main.shown<SysNotiFragment>() != null }
        val page = main.shown<SysNotiFragment>()!!
        val list = page.requireView().findViewById<RecyclerView>(R.id.epoxy_recyclerview)
        waitUntil("the oldest system notification, scrolling down") {
            // Scrolls to the current last position on every poll, so rows loaded meanwhile are
            // scrolled past too, until the oldest row is laid out.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            idle(50)
            rows(page).any { it.content() == "服务器将于今晚维护" }
        }
        // The title is read from the same row as the content, so both belong to one notification.
        assertEquals("维护通知", rows(page).first { it.content() == "服务器将于今晚维护" }.findViewById<TextView>(R.id.title).text.toString())
    }
}
