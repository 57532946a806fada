/*
 * Runs Room queries against the AppDatabase that Koin provides once the application has started.
 * Rows are inserted on the IO dispatcher, and paged queries are read directly through their
 * LimitOffsetDataSource instead of a PagedList. LiveData counts are read by observing forever and
 * idling the main looper until a value arrives. After each test the database is closed and Koin
 * stopped, so the next test's application can start Koin afresh.
 */
package com.beltadex.diary1.database

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.paging.LimitOffsetDataSource
import com.beltadex.diary1.database.model.Message
import com.beltadex.diary1.database.model.NowPost
import com.beltadex.diary1.database.model.Noti
import com.beltadex.diary1.database.model.Post
import com.beltadex.diary1.database.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // DiaryApplication, named in the manifest, has started Koin with the app's modules.
        db = GlobalContext.get().koin.get()
    }

    @After
    fun tearDown() {
        db.close()
        stopKoin()
    }

    /**
     * A positional constructor call in which only the id, the name and the blocked flag vary.
     */
    private fun user(id: Long, name: String, blocked: Boolean = false) =
        User(id, 0, name, null, null, null, 0, 0, 1, 0L, false, false, blocked, null, false, 0)

    /**
     * The creation time is id * 1000, so a higher id is also newer.
     */
    private fun post(id: Long, userId: Long, text: String) =
        Post(id, 0, text, 0, null, null, null, userId, 0, id * 1000, false, null)

    /**
     * Runs the block on Dispatchers.IO and blocks until it returns, keeping Room queries off the
     * test's main thread.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Observing forever makes the LiveData active. The loop idles the main looper up to 200 times,
     * 10 ms apart (about 2 s), and returns the first non-null value, or whatever value is held
     * when the loop runs out.
     */
    private fun <T> LiveData<T>.await(): T? {
        observeForever { }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(10)
        }
        return value
    }

    @Test
    fun nowFeedPagesPostsWithTheirAuthorsNewestFirstAndSkipsBlockedAuthors() {
        io {
            // bob is blocked, so his post 12 must be absent even though its NowPost entry ranks
            // highest, at 3.0.
            db.userDao().insert(listOf(user(1, "ann"), user(2, "bob", blocked = true)))
            db.postDao().insert(listOf(post(10, 1, "first"), post(11, 1, "second"), post(12, 2, "hidden")))
            db.nowPostDao().insert(listOf(NowPost(10, 1.0), NowPost(11, 2.0), NowPost(12, 3.0)))
        }
        val source = db.nowPostDao().queryPostListItemList().create() as LimitOffsetDataSource
        val page = io { source.loadRange(0, 10) }
        assertEquals(listOf("second", "first"), page.map { it.post.postText })
        assertEquals(listOf("ann", "ann"), page.map { it.user.userName })
        // Offset 1 skips "second", leaving only "first".
        assertEquals(listOf("first"), io { source.loadRange(1, 10) }.map { it.post.postText })
    }

    @Test
    fun aNewLocalMessageIdIsBelowEveryStoredOne() {
        fun message(id: String) = Message(id, 1, 0, "2", 1000, 1, "m$id", null, null, null, 0, 0)
        io { db.messageDao().insert(listOf(message("7"))) }
        // With only a positive id stored, the next local id is -1; with -1 and -10 stored, it is
        // one below the smallest, -11.
        assertEquals("with only server messages", -1L, io { db.messageDao().getNextLocalId() })
        io { db.messageDao().insert(listOf(message("-1"), message("-10"))) }
        assertEquals(-11L, io { db.messageDao().getNextLocalId() })
    }

    @Test
    fun notificationsListWithTheirSendersAndCountUnread() {
        io {
            db.userDao().insert(listOf(user(1, "ann"), user(2, "bob")))
            db.notiDao().insert(listOf(
                Noti(100, 71, 1, 0, 5000, null, null, null),
                Noti(101, 72, 2, 1, 6000, 10, null, null),
                Noti(102, 73, 2, 0, 7000, null, "t", "b")))
        }
        val source = db.notiDao().queryUserListItemList().create() as LimitOffsetDataSource
        val items = io { source.loadRange(0, 10) }
        // Ordered newest first by the time values 7000, 6000 and 5000.
        assertEquals(listOf(102L, 101L, 100L), items.map { it.noti!!.notiId })
        // Each title is the name of the user whose id is the noti's third value: 2, 2 and 1.
        assertEquals(listOf("bob", "bob", "ann"), items.map { it.title })
        assertEquals(listOf(102L, 101L, 100L), items.map { it.pagedListItemId() })
        assertEquals(10L, items[1].noti!!.notiPostId)
        // Notis 100 and 102 carry 0 in their fourth value and count as unread, and 101 does not,
        // giving 2.
        assertEquals(2, db.notiDao().getUnreadCountLiveData().await())

        io { db.notiDao().markReadById(100) }
        // Once 100 is marked read, only 102 is unread; this count also takes in rooms, and none
        // exist here, so it is 1.
        assertEquals(1, db.notiDao().getNotiAndRoomUnreadCountLiveData().await())
    }
}
