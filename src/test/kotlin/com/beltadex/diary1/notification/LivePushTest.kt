/*
 * Checks what the app does with events the server pushes over its socket while Ann is on the
 * Notifications tab: the other user acts through a direct server call and the test waits for the
 * result in the UI. One test follows and messages Ann and expects the notification row, the
 * message row, both tab counts and the bottom badge. One sends into a chat that is already open
 * and expects the message appended and the room marked read. One bans Ann and expects a logout and
 * the server's message in a toast.
 */
package com.beltadex.diary1.notification

import androidx.viewpager.widget.ViewPager
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.notification.message.MessageFragment
import com.beltadex.diary1.feature.notification.notification.NotificationFragment
import com.beltadex.diary1.feature.notification.room.RoomFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** The socket's events, pushed by the stand-in as the other user acts. */
class LivePushTest : NotiTestBase() {

    @Test
    fun aNewNotificationAndANewMessageAreStoredAndShown() {
        server.register("l1a@x.com", "secret1", "Ann")
        val bob = server.register("l1b@x.com", "secret1", "Bob")
        val annId = loginAs("l1a@x.com", "secret1")
        val main = launchOnNotificationsTab()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
        val notis = main.fragments().filterIsInstance<NotificationFragment>().single()
        val rooms = main.fragments().filterIsInstance<RoomFragment>().single()
        // No badge before any push, so the badge checked later can only come from the follow.
        assertNull(nav.getBadge(R.id.navigation_notification))

        // Bob follows Ann only after she is on the tab, so the follow can reach her only by push.
        server.call("app/follow/toggleFollow", mapOf("id" to annId), bob)
        waitUntil("the follow shown") { rows(notis).map { it.content() } == listOf("关注了你") && main.notiTabs().getTabAt(0)!!.text == "通知 1" }
        waitUntil("the badge") { nav.getBadge(R.id.navigation_notification) != null }

        // The room is started and the message sent before the Conversations page, pager item 1, is
        // shown.
        val room = server.call("app/message/startConversation", mapOf("id" to annId), bob)["data"].asJsonObject["id"].asLong
        server.call("app/message/send", mapOf("messageId" to "-1", "roomId" to room, "type" to 1, "text" to "hi Ann"), bob)
        main.findViewById<ViewPager>(R.id.pager).currentItem = 1
        waitUntil("the message shown") { rows(rooms).map { it.content() } == listOf("hi Ann") && main.notiTabs().getTabAt(1)!!.text == "私信 1" }
    }

    @Test
    fun aMessageArrivingInTheOpenChatIsShownAndMarkedRead() {
        val ann = server.register("l2a@x.com", "secret1", "Ann")
        val bob = server.register("l2b@x.com", "secret1", "Bob")
        // The first message is sent before Ann logs in, so the chat opens with exactly one item.
        val room = server.call("app/message/startConversation", mapOf("id" to server.backend.userIdOf(ann)), bob)["data"].asJsonObject["id"].asLong
        server.call("app/message/send", mapOf("messageId" to "-1", "roomId" to room, "type" to 1, "text" to "one"), bob)
        loginAs("l2a@x.com", "secret1")
        val main = launchOnNotificationsTab()
        main.findViewById<ViewPager>(R.id.pager).currentItem = 1
        val rooms = main.fragments().filterIsInstance<RoomFragment>().single()
        waitUntil("the conversation") { rows(rooms).size == 1 }
        rows(rooms)[0].performClick()
        // Walks from the chat layout down to its data source, each step null-safe because the chat
        // view may not exist yet.
        waitUntil("the chat") { main.shown<MessageFragment>()?.view?.findViewById<ChatLayout>(R.id.chat_layout)?.adapter?.chatProvider?.dataSource?.size == 1 }
        // Keeps the data source list itself, so later checks see messages appended to it without
        // looking it up again.
        val shown = main.shown<MessageFragment>()!!.requireView().findViewById<ChatLayout>(R.id.chat_layout).adapter.chatProvider.dataSource

        // A second message while the chat is open must be appended to the shown list and also
        // leave the room at 0 unread on the server.
        server.call("app/message/send", mapOf("messageId" to "-2", "roomId" to room, "type" to 1, "text" to "two"), bob)
        waitUntil("the new message in the chat") { shown.map { it.text } == listOf("one", "two") }
        waitUntil("marked read") { server.call("app/room/rooms", mapOf("pageIndex" to -1), ann)["data"].asJsonObject["roomList"].asJsonArray.single().asJsonObject["unreadCount"].asInt == 0 }
        // The pushed message is Bob's, so it must not be shown as Ann's own.
        assertFalse(shown[1].isSelf)
    }

    @Test
    fun aBanLogsTheUserOutWithItsMessage() {
        server.register("l3a@x.com", "secret1", "Ann")
        val admin = server.register("l3z@x.com", "secret1", "Admin")
        // The second account is made an admin so it may call the ban endpoint.
        server.backend.makeAdmin("l3z@x.com")
        val annId = loginAs("l3a@x.com", "secret1")
        val main = launchOnNotificationsTab()
        server.call("app/admin/banUser", mapOf("id" to annId), admin)
        // The logout must show both in the login flag and in the user id reset to 0.
        waitUntil("logged out") { main.sessionManager.isLogin().value == false && main.sessionManager.loginUserId == 0L }
        waitUntil("the ban message") { toastText() == "你的账号涉嫌违规，已被系统禁用！" }
    }
}
