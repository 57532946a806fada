/*
 * Tests the chat screen against the test server. Each scenario registers two users, logs one in,
 * and reaches a MessageFragment either from a follower's profile or from the conversations page.
 * It then drives the ChatLayout by finding its buttons by their labels. Each send is checked
 * twice: in the layout's data source, by SendSucc or SendFail status, and in the server's history
 * for the room, read with Bob's token. chatWithBob and pick share the Chat holder and one rule:
 * data-source item i sits at adapter position i + 1.
 */
package com.beltadex.diary1.notification

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.notification.message.MessageFragment
import com.beltadex.diary1.feature.notification.notification.NotificationFragment
import com.beltadex.diary1.feature.user_profile.UserProfileFragment
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMMessageType
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

class ChatTest : NotiTestBase() {

    /**
     * Reads a room's whole history as the given user; pageIndex -1 asks for every message at once,
     * and the checks below take the last entry as the newest.
     */
    private fun messages(token: String, room: Long) = server.call("app/message/messages", mapOf("roomId" to room, "pageIndex" to -1), token)["data"].asJsonObject["messageList"].asJsonArray.map { it.asJsonObject }

    private fun ChatLayout.type(text: String) {
        // The first EditText under the input layout is the text box; the send button is found by
        // its label, so a change to that label breaks the lookup.
        inputLayout.descendants().filterIsInstance<EditText>().first().setText(text)
        inputLayout.descendants().filterIsInstance<TextView>().first { it.text == "发送" }.performClick()
    }

    @Test
    fun chatFromAProfileSendsTextAndAnImage() {
        server.register("c1a@x.com", "secret1", "Ann")
        val bob = server.register("c1b@x.com", "secret1", "Bob")
        val annId = loginAs("c1a@x.com", "secret1")
        // Bob follows Ann, which gives Ann a notification row to open his profile from.
        server.call("app/follow/toggleFollow", mapOf("id" to annId), bob)
        val main = launchOnNotificationsTab()
        val page = main.fragments().filterIsInstance<NotificationFragment>().single()
        waitUntil("Bob's follow") { rows(page).size == 1 }
        rows(page)[0].performClick()
        waitUntil("Bob's profile with its chat button") { main.shown<UserProfileFragment>()?.view?.findViewById<View>(R.id.chat_btn) != null }
        // A chat left before it has set itself up closes cleanly.
        main.shown<UserProfileFragment>()!!.navToChat(server.backend.userIdOf(bob)!!)
        // Runs the chat transaction, then pops it at once, so MessageFragment is torn down before
        // it has finished setting up.
        main.supportFragmentManager.executePendingTransactions()
        main.onBackPressed()
        main.supportFragmentManager.executePendingTransactions()
        main.shown<UserProfileFragment>()!!.requireView().findViewById<View>(R.id.chat_btn).performClick()
        // The chat counts as ready once its adapter is set.
        waitUntil("the chat") { main.shown<MessageFragment>()?.view?.findViewById<ChatLayout>(R.id.chat_layout)?.adapter != null }
        val chat = main.shown<MessageFragment>()!!.requireView().findViewById<ChatLayout>(R.id.chat_layout)
        assertEquals("Bob", chat.titleBar.descendants().filterIsInstance<TextView>().first { it.text == "Bob" }.text)
        // The live list the layout displays; later waits poll it instead of the views.
        val shown = chat.adapter.chatProvider.dataSource
        // single() requires Bob to belong to exactly one room by this point.
        val room = server.call("app/room/rooms", mapOf("pageIndex" to -1), bob)["data"].asJsonObject["roomList"].asJsonArray.single().asJsonObject["id"].asLong

        chat.type("hello Bob")
        waitUntil("the text sent") { shown.size == 1 && shown[0].status == TIMMessageStatus.SendSucc }
        assertEquals("hello Bob", messages(bob, room).single()["text"].asString)

        // A small PNG written to the cache dir is what the picker result will point at.
        val photo = File(main.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        chat.inputLayout.descendants().filterIsInstance<TextView>().first { it.text == "图片" }.performClick()
        idle()
        // The image button must have started an ACTION_GET_CONTENT activity for a result; the
        // shadow then delivers the file Uri as if the user had picked it.
        val pick = shadowOf(main).peekNextStartedActivityForResult()
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitUntil("the image sent") { shown.size == 2 && shown[1].status == TIMMessageStatus.SendSucc }
        val sent = messages(bob, room).last()
        assertEquals(TIMMessageType.Image.value(), sent["type"].asInt)
        // The stored url points at the test server's object store, and the key after /oss/ must
        // exist there.
        assertTrue(sent["url"].asString.startsWith(server.baseUrl + "/oss/"))
        assertTrue(server.objects.containsKey(sent["url"].asString.substringAfter("/oss/")))
        screenshot(main.window.decorView, "chat-sent")
    }

    /**
     * Everything a chatWithBob scenario needs: the activity, the chat layout, both users' tokens
     * and the room id.
     */
    private class Chat(val main: MainActivity, val layout: ChatLayout, val ann: String, val bob: String, val room: Long)

    /** Ann logged in with a conversation Bob started, holding [count] messages from him; opens the chat from Conversations. */
    private fun chatWithBob(tag: String, count: Int): Chat {
        val ann = server.register("${tag}a@x.com", "secret1", "Ann")
        val bob = server.register("${tag}b@x.com", "secret1", "Bob")
        /**
         * Bob opens the conversation with Ann by her user id; the id returned is the room's.
         */
        val room = server.call("app/message/startConversation", mapOf("id" to server.backend.userIdOf(ann)), bob)["data"].asJsonObject["id"].asLong
        /**
         * Sends m0 to m(count-1) with client ids "-0", "-1" and so on, so each message has its own
         * id.
         */
        repeat(count) { server.call("app/message/send", mapOf("messageId" to "-$it", "roomId" to room, "type" to 1, "text" to "m$it"), bob) }
        loginAs("${tag}a@x.com", "secret1")
        val main = launchOnNotificationsTab()
        /**
         * Switches the pager to its second page, where the RoomFragment is.
         */
        main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager).currentItem = 1
        idle(500)
        val page = main.fragments().filterIsInstance<com.beltadex.diary1.feature.notification.room.RoomFragment>().single()
        waitUntil("the conversation") { rows(page).size == 1 }
        rows(page)[0].performClick()
        waitUntil("the chat") { main.shown<MessageFragment>()?.view?.findViewById<ChatLayout>(R.id.chat_layout)?.adapter != null }
        val chat = main.shown<MessageFragment>()!!.requireView().findViewById<ChatLayout>(R.id.chat_layout)!!
        /**
         * The first page has loaded once the data source is no longer empty.
         */
        waitUntil("the newest page") { chat.adapter.chatProvider.dataSource.isNotEmpty() }
        return Chat(main, chat, ann, bob, room)
    }

    @Test
    fun olderMessagesPageInAndThePeersAvatarOpensTheProfile() {
        val c = chatWithBob("c2", 25)
        val (main, chat) = c.main to c.layout
        val shown = chat.adapter.chatProvider.dataSource
        // Of the 25 messages, only the newest 20, m5 to m24, arrive in the first page.
        assertEquals((5 until 25).map { "m$it" }, shown.map { it.text })
        // Scrolling to the top loads the older page; the wait ends when all 25 are held, with m0
        // first.
        chat.messageLayout.smoothScrollToPosition(0)
        waitUntil("the older page") { idle(100); shown.size == 25 }
        assertEquals((0 until 25).map { "m$it" }, shown.map { it.text })

        // Adapter position 1 holds data-source item 0, m0 from Bob; the first ImageView in that
        // row is clicked to open his profile.
        chat.messageLayout.scrollToPosition(1)
        idle(100)
        chat.messageLayout.findViewHolderForAdapterPosition(1)!!.itemView.descendants().filterIsInstance<android.widget.ImageView>().first().performClick()
        waitUntil("Bob's profile") { main.shown<UserProfileFragment>() != null }
        assertEquals("Bob", main.shown<UserProfileFragment>()!!.viewModel.userLiveData.value?.userName)
    }

    /** Long-presses the message at [index] and picks [item] of the menu that opens. */
    private fun ChatLayout.pick(index: Int, item: String) {
        // Adapter positions run one ahead of data-source indexes.
        messageLayout.scrollToPosition(index + 1)
        idle(100)
        // The first long-clickable FrameLayout in the row takes the long press that opens the
        // popup menu.
        messageLayout.findViewHolderForAdapterPosition(index + 1)!!.itemView.descendants()
            .first { it is android.widget.FrameLayout && it.isLongClickable }.performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val entry = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == item }
        // The popup's listener is called directly with the item whose title matches, as a tap on
        // that item would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(entry)
        idle()
    }

    @Test
    fun aRefusedMessageFailsAndIsResentThenCopiedAndDeleted() {
        val c = chatWithBob("c3", 1)
        val (chat, bob, room) = Triple(c.layout, c.bob, c.room)
        val shown = chat.adapter.chatProvider.dataSource
        // Bob blocks Ann, so her next message is refused: it shows SendFail with a toast and is
        // not stored, leaving the room with only m0.
        server.call("app/block/toggleBlock", mapOf("id" to server.backend.userIdOf(c.ann)), bob)
        chat.type("are you there?")
        waitUntil("the refusal") { shown.size == 2 && shown[1].status == TIMMessageStatus.SendFail }
        assertEquals("对方拒收消息", toastText())
        assertEquals(1, messages(bob, room).size)

        // Toggling again unblocks her before the resend.
        server.call("app/block/toggleBlock", mapOf("id" to server.backend.userIdOf(c.ann)), bob)
        chat.pick(1, "重发")
        waitUntil("the message resent") { shown.size == 2 && shown[1].status == TIMMessageStatus.SendSucc }
        assertEquals("are you there?", messages(bob, room).last()["text"].asString)

        chat.pick(1, "复制")
        val clipboard = c.main.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("are you there?", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Index 0 is Bob's m0; after the delete only Ann's message remains, both on screen and in
        // the history Ann reads from the server.
        chat.pick(0, "删除")
        waitUntil("Bob's message deleted") { shown.map { it.text } == listOf("are you there?") }
        assertEquals(listOf("are you there?"), messages(c.ann, room).map { it["text"].asString })
    }
}
