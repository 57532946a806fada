/*
 * Drives the Conversations page of the Notifications tab against the test server, checking its
 * rows, unread markers, the tab title count and the bottom badge. The conversations helper
 * registers Ann and each peer, has every peer start a room with her and send one message, then
 * logs Ann in, turns the pager to page 1 and waits for one row per peer. Each test then acts
 * through the UI and waits until the rows and the server's own room list, from serverRooms, agree,
 * so a change that never reached the server fails.
 */
package com.beltadex.diary1.notification

import androidx.viewpager.widget.ViewPager
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.notification.message.MessageFragment
import com.beltadex.diary1.feature.notification.room.RoomFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ConversationsTest : NotiTestBase() {

    /**
     * Reads Ann's rooms straight from the server; each room's unreadCount is what the tests
     * compare with the rows' badges.
     */
    private fun serverRooms(token: String) = server.call("app/room/rooms", mapOf("pageIndex" to -1), token)["data"].asJsonObject["roomList"].asJsonArray.map { it.asJsonObject }

    /** Ann logged in, each of [peers] having sent her a message; returns her token, Conversations and the activity. */
    private fun conversations(tag: String, vararg peers: String): Triple<String, RoomFragment, MainActivity> {
        val ann = server.register("${tag}a@x.com", "secret1", "Ann")
        // Each peer starts a room with Ann and sends one message, so Ann gets one unread
        // conversation per peer, in the order given.
        peers.forEach { name ->
            val token = server.register("$tag$name@x.com", "secret1", name)
            val room = server.call("app/message/startConversation", mapOf("id" to server.backend.userIdOf(ann)), token)["data"].asJsonObject["id"].asLong
            server.call("app/message/send", mapOf("messageId" to "-1", "roomId" to room, "type" to 1, "text" to "hi from $name"), token)
        }
        loginAs("${tag}a@x.com", "secret1")
        val main = launchOnNotificationsTab()
        // Pager item 1 is the Conversations page; item 0 holds the notifications, whose title is
        // tab 0.
        main.findViewById<ViewPager>(R.id.pager).currentItem = 1
        idle(500)
        val page = main.fragments().filterIsInstance<RoomFragment>().single()
        waitUntil("the conversations") { rows(page).size == peers.size }
        return Triple(ann, page, main)
    }

    @Test
    fun aConversationShowsItsLastMessageAndOpensItsChatMarkedRead() {
        val (ann, page, main) = conversations("r1", "Bob", "Cat")
        val tabs = main.notiTabs()
        // Rows are newest first: Cat wrote after Bob, so Cat's message leads.
        assertEquals(listOf("hi from Cat", "hi from Bob"), rows(page).map { it.content() })
        assertTrue(rows(page).all { it.unread() })
        waitUntil("the unread count in the title") { tabs.getTabAt(1)!!.text == "私信 2" }
        assertNotNull(main.findViewById<BottomNavigationView>(R.id.bottom_nav).getBadge(R.id.navigation_notification))

        // Row 1 is Bob's conversation; opening it must mark it read on the server, leaving one
        // room at 0 and one at 1 unread, and drop the title count from 2 to 1.
        rows(page)[1].performClick()
        waitUntil("the chat with Bob") { main.shown<MessageFragment>()?.view != null }
        waitUntil("the conversation marked read") { serverRooms(ann).map { it["unreadCount"].asInt }.sorted() == listOf(0, 1) && tabs.getTabAt(1)!!.text == "私信 1" }
        main.onBackPressed()
        idle(500)
        // Back on the list, only Cat's row, row 0, is still unread.
        assertEquals(listOf(true, false), rows(page).map { it.unread() })
    }

    @Test
    fun longPressMenuMarksReadDeletesMarksAllAndClears() {
        val (ann, page, main) = conversations("r2", "Bob", "Cat", "Dan", "Eve")
        // Menu positions: 0 marks the row read, 1 deletes it, 2 marks all read, 3 clears all; each
        // step waits on both the rows and the server.
        longPressMenu(rows(page)[0], 0)
        waitUntil("the first marked read") { !rows(page)[0].unread() && serverRooms(ann).count { it["unreadCount"].asInt == 0 } == 1 }
        longPressMenu(rows(page)[1], 1)
        // Four rooms less the deleted one leaves 3, in the list and on the server.
        waitUntil("the second deleted") { rows(page).size == 3 && serverRooms(ann).size == 3 }
        longPressMenu(rows(page)[0], 2)
        waitUntil("all marked read") { rows(page).none { it.unread() } && serverRooms(ann).all { it["unreadCount"].asInt == 0 } }
        waitUntil("the badge gone") { main.findViewById<BottomNavigationView>(R.id.bottom_nav).getBadge(R.id.navigation_notification) == null }
        longPressMenu(rows(page)[0], 3)
        waitUntil("all cleared") { rows(page).isEmpty() && serverRooms(ann).isEmpty() }
    }
}
