/*
 * Tests the app's repositories, resolved from the global Koin context, with accounts and posts
 * made on the test server and each test logging in through UserRepository. A login sets
 * SessionManager's token and user id, which later repository calls work under. Follow state and
 * user names land in AppDatabase and are read back through cachedUser. Paged listings are observed
 * through await until a page arrives, and the database is closed after every test.
 */
package com.beltadex.diary1.repository

import android.net.Uri
import androidx.paging.PagedList
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.post_list.PostListItem
import com.beltadex.diary1.feature.base.user_list.UserListItem
import com.beltadex.diary1.feature.notification.notification.repository.NotificationRepository
import com.beltadex.diary1.feature.posts_my_post.repository.MyPostRepository
import com.beltadex.diary1.feature.posts_now.repository.NowPostRepository
import com.beltadex.diary1.network.Listing
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.IdAndTypeParam
import com.beltadex.diary1.network.param.LoginParam
import com.beltadex.diary1.network.param.PostCreateParam
import com.beltadex.diary1.network.param.RegisterByEmailParam
import com.beltadex.diary1.network.param.UserCompleteUserInfoParam
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RuntimeEnvironment

/**
 * One password for every account, so logIn needs only the name.
 */
private const val PW = "secret1"

/** The app's repositories as its Koin modules join them, against the server stand-in. */
class RepositoryTest : AppTestBase() {

    /**
     * This is a getter, so every use reads the Koin context that is current at that moment. users
     * and session are resolved once per test instance.
     */
    private val koin get() = GlobalContext.get().koin
    private val users by lazy { koin.get<UserRepository>() }
    private val session by lazy { koin.get<SessionManager>() }
    /**
     * Reads the locally cached user row, or null when none was stored.
     */
    private fun cachedUser(id: Long) = runBlocking { koin.get<AppDatabase>().userDao().getUserById(id) }

    @After
    fun closeDatabase() {
        koin.get<AppDatabase>().close()
    }

    private fun email(name: String) = "$name@diary.test"

    /** An account made on the server side; returns its user id. */
    private fun account(name: String) = server.backend.userIdOf(server.register(email(name), PW, name))!!

    private fun logIn(name: String) = runBlocking { users.login(LoginParam(email(name), PW)) }

    /** Observes a listing as a screen would, until its paged list satisfies ready. */
    private fun Listing<PagedListItem>.await(what: String, ready: (PagedList<PagedListItem>) -> Boolean): PagedList<PagedListItem> {
        var list: PagedList<PagedListItem>? = null
        // Each emission replaces list, so ready is always tested on the newest paged list.
        pagedListLiveData.observeForever { list = it }
        // list?.let(ready) is null until the first emission, which counts as not ready.
        waitUntil(what) { list?.let(ready) == true }
        return list!!
    }

    @Test
    fun registersCompletesInfoAndLogsInRefusingAWrongPassword() {
        // The cast throws if registration did not return Success. Its token is what
        // completeUserInfo is given.
        val reg = runBlocking { users.registerByEmail(RegisterByEmailParam(email("ann"), PW)) } as Resource.Success
        val avatar = File(RuntimeEnvironment.getApplication().cacheDir, "a.png")
        // A 200×200 all-black PNG in the app's cache serves as the avatar and is passed on as a
        // file Uri.
        ImageIO.write(BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", avatar)
        val done = runBlocking {
            users.completeUserInfo(Uri.fromFile(avatar).toString(), UserCompleteUserInfoParam(reg.data!!.token, "", "ann", 20, 1))
        }
        // The assertion message is the resource itself, so a failure shows its contents.
        assertTrue("$done", done is Resource.Success)
        // join waits until the logout job ends, so the checks below start with no session.
        runBlocking { session.logout().join() }

        // A wrong password gives Error and leaves the token unset.
        assertTrue(runBlocking { users.login(LoginParam(email("ann"), "wrong")) } is Resource.Error)
        assertNull(session.token)
        val ok = logIn("ann") as Resource.Success
        // A good login stores the token and the user id in the session and caches the user under
        // that id with its name.
        assertEquals(ok.data!!.token, session.token)
        assertEquals(ok.data!!.userInfo.user!!.userId, session.loginUserId)
        assertEquals("ann", cachedUser(session.loginUserId)?.userName)
    }

    @Test
    fun createdPostIsFoundInMyPosts() {
        // The account exists only on the server until logIn sets the session that PostRepository
        // publishes under.
        account("bob")
        logIn("bob")
        val posts = koin.get<PostRepository>()
        assertTrue(runBlocking { posts.publish(null, PostCreateParam("bob's day")) } is Resource.Success)

        // My posts are reloaded from the server through the app's paged list.
        val mine = koin.get<MyPostRepository> { parametersOf(false) }
        assertTrue(runBlocking { mine.refreshSilence() } is Resource.Success)
        val list = mine.fetchListing().await("my posts") { it.size > 0 }
        // Only bob's one post is expected, so the list must hold exactly it.
        assertEquals(listOf("bob's day"), list.map { (it as PostListItem).post.postText })
    }

    @Test
    fun followedUserLoadsTheFollowNotification() {
        val dan = account("dan")
        account("cat")
        logIn("cat")
        // cat follows dan, and the change is also written to dan's cached row, whose userIsFollow
        // becomes true.
        assertTrue(runBlocking { users.toggleFollow(IdAndTypeParam(dan)) } is Resource.Success)
        assertEquals(true, cachedUser(dan)?.userIsFollow)

        // Switching the session to dan lets his notification listing load cat's follow as its only
        // item.
        logIn("dan")
        val notis = koin.get<NotificationRepository>().fetchListing().await("notifications") { it.size > 0 }
        val item = notis.single() as UserListItem
        assertEquals("cat", item.title)
        assertEquals("关注了你", item.content)
    }

    @Test
    fun nowFeedPagesPastItsFirstPage() {
        // register returns the token, which is used to create 25 posts straight through the
        // server's API before the app logs in.
        val token = server.register(email("eve"), PW, "eve")
        val texts = (1..25).map { "eve $it" }
        texts.forEach { server.call("app/post/create", mapOf("text" to it), token) }
        logIn("eve")

        val listing = koin.get<NowPostRepository>().fetchListing()
        val first = listing.await("the first page") { it.size > 0 }
        // The first page holds 20 posts, newest first: "eve 25" down to "eve 6".
        assertEquals(texts.takeLast(20).reversed(), first.map { (it as PostListItem).post.postText })

        // Reaching the end of the list asks the boundary callback for the next page.
        first.loadAround(first.size - 1)
        // More than 20 items means the second page arrived.
        val all = listing.await("the second page") { it.size > 20 }
        // Only the PostListItems whose text starts with "eve" are compared, and all 25 must appear
        // newest first.
        assertEquals(texts.reversed(), all.snapshot().filterIsInstance<PostListItem>().map { it.post.postText }.filter { it.startsWith("eve") })
    }
}
