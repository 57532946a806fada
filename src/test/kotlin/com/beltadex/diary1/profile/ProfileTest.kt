/*
 * Tests the user's own profile tab against the test server: the header, editing the avatar,
 * background, name and signature, notification switches, follow, match and block lists, likes,
 * another user's profile, and logout. Each test makes fresh accounts with account and seeds state
 * with direct server calls. It then enters the tab with openProfileTabAs and moves between screens
 * with open, which returns the newest visible top-level fragment. Results are checked in views,
 * through server reads with userOf and names, and, for settings and logout, in the AppDatabase and
 * SessionManager taken from Koin.
 */
package com.beltadex.diary1.profile

import android.content.ContentValues
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.notification.message.MessageFragment
import com.beltadex.diary1.feature.photo_select.PhotoSelectFragment
import com.beltadex.diary1.feature.photo_view.PhotoViewActivity
import com.beltadex.diary1.feature.profile.ProfileFragment
import com.beltadex.diary1.feature.profile_edit.ProfileEditFragment
import com.beltadex.diary1.feature.profile_edit_username.ProfileEditUsernameFragment
import com.beltadex.diary1.feature.profile_favourite.ProfileFavouriteFragment
import com.beltadex.diary1.feature.profile_settings.ProfileSettingsFragment
import com.beltadex.diary1.feature.user_profile.UserProfileFragment
import com.beltadex.diary1.repository.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.leon.lib.settingview.LSettingItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The own profile tab, the screens it opens, another user's profile, and logout. */
class ProfileTest : AppTestBase() {

    /**
     * email is used to log in, token for direct server calls, and id as the target of follow,
     * block and database queries.
     */
    private class Account(val email: String, val token: String, val id: Long)

    private fun account(name: String, sex: Int = 1): Account {
        /**
         * The nanoTime suffix keeps emails unique, so repeated names such as Bob never collide at
         * registration.
         */
        val email = "${name.lowercase()}.${System.nanoTime()}@profile.test"
        val token = server.register(email, "secret1", name, sex)
        /**
         * register only returns a token, so the user id is read back from userInfo.
         */
        return Account(email, token, userOf(token)["userId"].asLong)
    }

    /**
     * Every server reply is unwrapped to its "data" object; body stays null for plain reads such
     * as userInfo.
     */
    private fun data(path: String, token: String, body: Any? = null): JsonObject = server.call(path, body, token).getAsJsonObject("data")

    private fun userOf(token: String) = data("app/auth/userInfo", token).getAsJsonObject("user")

    /**
     * names lists the usernames in a server user list, for membership checks such as "Bob" in
     * follows.
     */
    private fun names(path: String, token: String) = data(path, token).getAsJsonArray("userList").map { it.asJsonObject["username"].asString }

    private fun openProfileTabAs(account: Account): MainActivity {
        loginAs(account.email, "secret1")
        grantPermissions()
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.navigation_profile
        idle(500)
        return main
    }

    /**
     * Only the activity's top-level fragments are searched, and the last visible one counts as the
     * current screen.
     */
    private fun visible(main: MainActivity): Fragment = main.supportFragmentManager.fragments.last { it.isVisible }

    /** Taps a view of the visible screen and returns the screen it leads to. */
    private fun open(main: MainActivity, id: Int): Fragment {
        // If the click opens nothing, the same screen comes back, so casts such as as
        // PhotoSelectFragment fail loudly.
        visible(main).requireView().findViewById<View>(id).performClick()
        idle(700) // also past the click debounce
        return visible(main)
    }

    /**
     * all collects this view and every descendant of the given type, depth first.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } } ?: emptyList())

    /** The list row (a direct child of the list) showing [text]. */
    private fun row(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> r.all(TextView::class.java).any { it.text.toString() == text } }

    private fun list(screen: Fragment) = screen.requireView().findViewById<RecyclerView>(R.id.epoxy_recyclerview)

    /**
     * Presses a button of the latest dialog and then idles past the click debounce.
     */
    private fun dialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle(700)
    }

    /**
     * A custom toast view yields its first TextView's text; a plain toast falls back to
     * ShadowToast's recorded text.
     */
    private fun latestToastText(): String? = ShadowToast.getLatestToast()?.let { t ->
        t.view?.all(TextView::class.java)?.firstOrNull()?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    /** A photo in the gallery, saved through MediaStore as a camera app would. */
    private fun galleryPhoto(name: String, color: Int) {
        // Unlike addGalleryPhoto, this writes through openOutputStream on the new URI, as a small
        // single-color JPEG.
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$name.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        })!!
        val bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @Test
    fun theHeaderShowsTheUserAndOpensAvatarAndBackgroundFullSize() {
        // With sex 0 the header must still show a sex icon.
        val ann = account("Ann", sex = 0)
        val avatar = "${server.baseUrl}/photos/1.png"
        val background = "${server.baseUrl}/photos/2.png"
        // These three updates set the values the header is checked against: the two photo URLs
        // opened by the avatar and background, and the "hello" signature.
        server.call("app/user/update", mapOf("field" to 1, "value" to avatar), ann.token)
        server.call("app/user/update", mapOf("field" to 2, "value" to background), ann.token)
        server.call("app/user/update", mapOf("field" to 4, "value" to "hello"), ann.token)
        // One post and one followed account make the posts and follows counters read "1".
        server.call("app/post/create", mapOf("text" to "day one"), ann.token)
        server.call("app/follow/toggleFollow", mapOf("id" to account("Bob").id), ann.token)
        // Paying for package 1 makes the header's vip badge visible and sets the vip row's right
        // text to the expiry text checked below.
        server.call("app/wxpay/appPay", mapOf("packageId" to 1), ann.token)
        server.markOrderPaid(server.backend.orders.last().id)

        val main = openProfileTabAs(ann)
        val view = visible(main).requireView()
        waitUntil("the header shows Ann") { view.findViewById<TextView>(R.id.username).text == "Ann" }
        assertEquals(View.GONE, view.findViewById<View>(R.id.login_view).visibility)
        assertEquals("hello", view.findViewById<TextView>(R.id.signature).text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.posts).text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.follows).text.toString())
        assertNotNull("the sex icon", view.findViewById<ImageView>(R.id.sex).drawable)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.vip).visibility)
        assertTrue(view.findViewById<LSettingItem>(R.id.vip_btn).rightText.endsWith("到期"))
        screenshot(main.window.decorView, "profile-header")

        // nextStartedActivity removes the intent it returns, so the second loop pass sees only the
        // intent from its own click.
        listOf(R.id.avatar to avatar, R.id.background_image_view to background).forEach { (id, url) ->
            view.findViewById<View>(id).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(PhotoViewActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("URL"))
        }
    }

    @Test
    fun editingAvatarBackgroundNameAndSignatureShowsOnTheProfile() {
        val cat = account("Cat")
        // A red photo lets the cropper check below tell by color that this gallery photo was
        // loaded.
        galleryPhoto("sunset", Color.RED)
        val main = openProfileTabAs(cat)
        val profile = visible(main).requireView()
        val edit = open(main, R.id.edit_profile_btn) as ProfileEditFragment

        listOf(Triple(R.id.avatar_btn, R.id.avatar, "avatar"), Triple(R.id.background_btn, R.id.background_image_view, "background"))
            .forEach { (button, image, field) ->
                val select = open(main, button) as PhotoSelectFragment
                val crop = select.requireView().findViewById<View>(R.id.crop_view)
                // The crop view is drawn into a bitmap and its center pixel tested: pure red gives
                // red 255 and green 0, so it passes red > 200 and green < 60.
                waitUntil("the red gallery photo in the cropper") {
                    crop.isShown && Bitmap.createBitmap(crop.width, crop.height, Bitmap.Config.ARGB_8888).also { crop.draw(Canvas(it)) }
                        .getPixel(crop.width / 2, crop.height / 2).let { Color.red(it) > 200 && Color.green(it) < 60 }
                }
                select.requireView().findViewById<View>(R.id.done).performClick()
                // The identity check makes sure the picker returned to the same edit fragment
                // instance, not a new one.
                waitUntil("back on the edit screen") { visible(main) === edit }
                // Both a missing field and a JSON null count as empty, so the wait ends only once
                // the server holds an uploaded URL.
                waitUntil("the $field uploaded and saved") { userOf(cat.token)[field]?.takeUnless { it.isJsonNull }?.asString.orEmpty().isNotEmpty() }
                val url = userOf(cat.token)[field].asString
                // The click repeats inside the wait because the profile may not show the new image
                // yet; each try uses up one started intent.
                waitUntil("the profile's $field opens the new photo") {
                    profile.findViewById<View>(image).performClick()
                    shadowOf(main).nextStartedActivity?.getStringExtra("URL") == url
                }
            }
        // The username and signature screens share the input_et and save_btn ids, so one loop
        // edits both.
        listOf(Triple(R.id.username_btn, "Kit", R.id.username), Triple(R.id.signature_btn, "purr", R.id.signature)).forEach { (button, text, shown) ->
            open(main, button).requireView().findViewById<EditText>(R.id.input_et).setText(text)
            visible(main).requireView().findViewById<View>(R.id.save_btn).performClick()
            waitUntil("back on the edit screen after saving $text") { visible(main) === edit }
            waitUntil("the profile shows $text") { profile.findViewById<TextView>(shown).text.toString() == text }
            assertEquals(text, edit.requireView().findViewById<TextView>(shown).text.toString())
        }
        assertEquals("Kit", userOf(cat.token)["username"].asString)
        screenshot(main.window.decorView, "profile-edited")
    }

    @Test
    fun anEmptyGalleryCannotBeCroppedAndAnEmptyNameIsNotSent() {
        val dot = account("Dot")
        val main = openProfileTabAs(dot)
        open(main, R.id.edit_profile_btn)
        // No galleryPhoto is added, so the picker has nothing to crop and done must fail.
        val select = open(main, R.id.avatar_btn) as PhotoSelectFragment
        select.requireView().findViewById<View>(R.id.done).performClick()
        waitUntil("the crop failure is told") { latestToastText() == "图片裁剪失败" }
        assertTrue(visible(main) === select)
        main.onBackPressed()
        idle(700)

        val username = open(main, R.id.username_btn) as ProfileEditUsernameFragment
        username.requireView().findViewById<EditText>(R.id.input_et).setText("")
        username.requireView().findViewById<View>(R.id.save_btn).performClick()
        repeat(50) { idle(20); Thread.sleep(20) } // time for a request, were one sent
        // After the wait the name screen is still shown and the server keeps "Dot", which shows
        // that the empty name was refused before any request.
        assertTrue(visible(main) === username)
        assertEquals("Dot", userOf(dot.token)["username"].asString)
        assertEquals("", userOf(dot.token)["avatar"].asString)
    }

    @Test
    fun notificationSwitchesToggleThroughTheServerAndStay() {
        val eve = account("Eve")
        val main = openProfileTabAs(eve)
        val db = GlobalContext.get().koin.get<AppDatabase>()
        // switch, its server key, its column in the app's settings table
        val switches = listOf(Triple(R.id.disable_noti_follow, "disableNotiFollow", 1),
            Triple(R.id.disable_noti_favourite, "disableNotiFavourite", 2), Triple(R.id.disable_noti_match, "disableNotiMatch", 3))
        // Each LSettingItem must contain exactly one CompoundButton; single throws otherwise.
        fun switch(screen: Fragment, id: Int) = screen.requireView().findViewById<LSettingItem>(id).all(CompoundButton::class.java).single()
        fun serverSetting(key: String) = data("app/auth/userInfo", eve.token).getAsJsonObject("settings")[key].asInt
        // Reads column column of this user's first row in the settings table, on the IO
        // dispatcher, since Room refuses queries on the main thread.
        fun stored(column: Int) = runBlocking(Dispatchers.IO) {
            db.query("select * from settings where user_id = ?", arrayOf(eve.id)).use { it.moveToFirst(); it.getInt(column) }
        }

        var settings = open(main, R.id.settings_btn) as ProfileSettingsFragment
        switches.forEach { (id, key, column) ->
            assertFalse(switch(settings, id).isChecked)
            // Clicking the whole item toggles it, and the wait needs both the server and the local
            // row to read 1.
            settings.requireView().findViewById<View>(id).performClick()
            waitUntil("$key turned on and stored") { serverSetting(key) == 1 && stored(column) == 1 }
        }
        // Leaving and reopening creates a new settings fragment, so the switches must be restored
        // from saved state.
        main.onBackPressed()
        idle(700)
        settings = open(main, R.id.settings_btn) as ProfileSettingsFragment
        waitUntil("the reopened switches are still on") { switches.all { switch(settings, it.first).isChecked } }
        // Turning one switch off must leave the others on.
        settings.requireView().findViewById<View>(R.id.disable_noti_match).performClick()
        waitUntil("turned off again") { serverSetting("disableNotiMatch") == 0 && stored(3) == 0 }
        assertFalse(switch(settings, R.id.disable_noti_match).isChecked)
        assertTrue(switch(settings, R.id.disable_noti_follow).isChecked)
    }

    @Test
    fun myFollowsMatchesAndBlocksEachUndoAfterTheirConfirmDialog() {
        val gus = account("Gus")
        val (bob, cat, dan) = listOf(account("Bob"), account("Cat"), account("Dan"))
        server.call("app/follow/toggleFollow", mapOf("id" to bob.id), gus.token)
        server.call("app/follow/toggleFollow", mapOf("id" to cat.id), gus.token)
        // Gus follows Cat and Cat follows Gus back, which puts Cat in Gus's match list; Bob,
        // followed one way only, is in follows.
        server.call("app/follow/toggleFollow", mapOf("id" to gus.id), cat.token)
        server.call("app/block/toggleBlock", mapOf("id" to dan.id), gus.token)
        val main = openProfileTabAs(gus)

        listOf(
            Triple(R.id.follow_btn, "Bob", "app/follow/follows"),
            Triple(R.id.match_btn, "Cat", "app/match/matches"),
            Triple(R.id.block_btn, "Dan", "app/block/blocks")
        ).forEach { (button, name, path) ->
            val rows = list(open(main, button))
            waitUntil("$name in the list") { row(rows, name) != null }
            row(rows, name)!!.findViewById<View>(R.id.action_btn).performClick()
            // Cancelling the confirm dialog must keep the row; confirming must remove it from the
            // list and from the server's list at path.
            dialogButton(DialogInterface.BUTTON_NEGATIVE)
            assertNotNull("cancelling keeps $name", row(rows, name))
            row(rows, name)!!.findViewById<View>(R.id.action_btn).performClick()
            dialogButton(DialogInterface.BUTTON_POSITIVE)
            waitUntil("$name leaves the list") { row(rows, name) == null }
            assertFalse(name in names(path, gus.token))
            // Back returns to the profile tab before the next button is opened.
            main.onBackPressed()
            idle(700)
        }
    }

    @Test
    fun myLikesListThePostsILiked() {
        val hal = account("Hal")
        val bob = account("Bob")
        val post = data("app/post/create", bob.token, mapOf("text" to "a sunny day"))["id"].asLong
        server.call("app/post/create", mapOf("text" to "not liked"), bob.token)
        server.call("app/favourite/toggleFavourite", mapOf("id" to post), hal.token)
        val main = openProfileTabAs(hal)

        val likes = open(main, R.id.fav_btn)
        assertTrue(likes is ProfileFavouriteFragment)
        waitUntil("the liked post in the list") { row(list(likes), "a sunny day") != null }
        // Only the liked post is listed; Bob's other post must be absent.
        assertNull(row(list(likes), "not liked"))
    }

    @Test
    @Config(qualifiers = "h1000dp") // tall enough for the header and a post
    fun anotherUsersProfileShowsTheirHeaderAndPostsFollowsAndChats() {
        val ivy = account("Ivy")
        val bob = account("Bob")
        server.call("app/user/update", mapOf("field" to 4, "value" to "bob here"), bob.token)
        server.call("app/post/create", mapOf("text" to "bob's day"), bob.token)
        server.call("app/follow/toggleFollow", mapOf("id" to bob.id), ivy.token)
        val main = openProfileTabAs(ivy)
        val follows = list(open(main, R.id.follow_btn))
        waitUntil("Bob in my follows") { row(follows, "Bob") != null }
        // Tapping Bob's row in the follows list opens his UserProfileFragment.
        row(follows, "Bob")!!.performClick()
        idle(700)

        val profile = visible(main) as UserProfileFragment
        val view = profile.requireView()
        // Bob's header is itself a row of the profile list, found by his name, next to the row for
        // his post.
        waitUntil("Bob's header and post") { row(list(profile), "bob's day") != null && row(list(profile), "Bob") != null }
        waitForPages(profile.viewModel)
        assertEquals("Bob", view.findViewById<TextView>(R.id.toolbar_title_normal).text.toString())
        assertEquals("bob here", view.findViewById<TextView>(R.id.signature).text.toString())
        val header = row(list(profile), "Bob")!!
        assertEquals("1", header.findViewById<TextView>(R.id.posts).text.toString())
        val follow = header.findViewById<TextView>(R.id.follow_btn)
        // Ivy already follows Bob, so the button starts with the followed-user label and swaps
        // labels on each tap.
        assertEquals("取消关注", follow.text.toString())
        follow.performClick()
        waitUntil("unfollowed") { follow.text.toString() == "关注" && "Bob" !in names("app/follow/follows", ivy.token) }
        // The idle passes the click debounce before the second tap.
        idle(700)
        follow.performClick()
        waitUntil("followed again") { follow.text.toString() == "取消关注" && "Bob" in names("app/follow/follows", ivy.token) }

        // Once Bob blocks Ivy, the chat button must show the refusal toast and stay on the
        // profile. The second toggle lifts the block, and then the chat opens.
        server.call("app/block/toggleBlock", mapOf("id" to ivy.id), bob.token)
        header.findViewById<View>(R.id.chat_btn).performClick()
        waitUntil("the refusal is told") { latestToastText() == "无法发起会话" }
        assertTrue(visible(main) === profile)
        server.call("app/block/toggleBlock", mapOf("id" to ivy.id), bob.token)
        idle(700)
        header.findViewById<View>(R.id.chat_btn).performClick()
        waitUntil("the chat opens") { visible(main) is MessageFragment }
    }

    @Test
    fun logoutClearsTheSessionAndLocalDataAndTheTabsShowTheirLoginViews() {
        val jo = account("Jo")
        val main = openProfileTabAs(jo)
        val view = visible(main).requireView()
        val session = GlobalContext.get().koin.get<SessionManager>()
        val db = GlobalContext.get().koin.get<AppDatabase>()
        waitUntil("the header shows Jo") { view.findViewById<TextView>(R.id.username).text == "Jo" }

        view.findViewById<View>(R.id.logout_btn).performClick()
        // Cancelling the logout dialog keeps the session: the login view stays hidden and the
        // token remains.
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(View.GONE, view.findViewById<View>(R.id.login_view).visibility)
        assertNotNull(session.token)

        view.findViewById<View>(R.id.logout_btn).performClick()
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("the profile shows its login view") { view.findViewById<View>(R.id.login_view).isShown }
        // The login view follows the token; logout clears the user id just after it, off the main thread.
        waitUntil("the session is cleared") { session.loginUserId == 0L }
        assertNull(session.token)
        assertEquals(0L, session.loginUserId)
        // Logout must also delete the user's row from the local database.
        waitUntil("the local data is cleared") { runBlocking { db.userDao().getUserById(jo.id) } == null }
        // After logout the My posts and notification tabs must each show their own login view.
        listOf(R.id.navigation_my_post, R.id.navigation_notification).forEach { tab ->
            main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = tab
            idle(500)
            assertTrue("tab $tab shows a login view", main.window.decorView.all(View::class.java).any { it.id == R.id.login_view && it.isShown })
        }
        screenshot(main.window.decorView, "profile-logged-out")
    }
}
