package com.beltadex.diary1.profile

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.photo_view.PhotoViewActivity
import com.beltadex.diary1.feature.photo_select.PhotoSelectFragment
import com.beltadex.diary1.feature.profile.ProfileFragment
import com.beltadex.diary1.feature.profile_edit.ProfileEditFragment
import com.steelkiwi.cropiwa.CropIwaView
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileOutputStream
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.leon.lib.settingview.LSettingItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The own profile tab: its header, and the screens it opens. */
class ProfileTest : AppTestBase() {

    private fun idOf(token: String) =
        server.call("app/auth/userInfo", null, token).getAsJsonObject("data").getAsJsonObject("user")["userId"].asLong

    private fun openProfileTab(): MainActivity {
        grantPermissions()
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.navigation_profile
        idle(500)
        return main
    }

    private fun visible(main: MainActivity): Fragment = main.supportFragmentManager.fragments.last { it.isVisible }

    @Test
    fun theHeaderShowsTheUserAndOpensAvatarAndBackgroundFullSize() {
        val token = server.register("ann@example.com", "secret1", "Ann", sex = 0)
        val bob = idOf(server.register("bob@example.com", "secret1", "Bob"))
        val avatar = "${server.baseUrl}/photos/1.png"
        val background = "${server.baseUrl}/photos/2.png"
        server.call("app/user/update", mapOf("field" to 1, "value" to avatar), token)
        server.call("app/user/update", mapOf("field" to 2, "value" to background), token)
        server.call("app/user/update", mapOf("field" to 4, "value" to "hello"), token)
        server.call("app/post/create", mapOf("text" to "day one"), token)
        server.call("app/follow/toggleFollow", mapOf("id" to bob), token)
        server.call("app/wxpay/appPay", mapOf("packageId" to 1), token)
        server.markOrderPaid(server.backend.orders.last().id)
        loginAs("ann@example.com", "secret1")

        val main = openProfileTab()
        val view = (visible(main) as ProfileFragment).requireView()
        waitUntil("the header shows Ann") { view.findViewById<TextView>(R.id.username).text == "Ann" }
        assertEquals(View.GONE, view.findViewById<View>(R.id.login_view).visibility)
        assertEquals("hello", view.findViewById<TextView>(R.id.signature).text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.posts).text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.follows).text.toString())
        assertNotNull("the sex icon", view.findViewById<ImageView>(R.id.sex).drawable)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.vip).visibility)
        assertTrue(view.findViewById<LSettingItem>(R.id.vip_btn).rightText.endsWith("到期"))
        screenshot(main.window.decorView, "profile-header")

        listOf(R.id.avatar to avatar, R.id.background_image_view to background).forEach { (id, url) ->
            view.findViewById<View>(id).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(PhotoViewActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("URL"))
        }
    }

    /** A photo in the gallery, saved through MediaStore as a camera app would. */
    private fun galleryPhoto(name: String, color: Int) {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$name.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        })!!
        val bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun edit(main: MainActivity): View {
        (visible(main) as ProfileFragment).requireView().findViewById<View>(R.id.edit_profile_btn).performClick()
        idle(500)
        assertTrue(visible(main) is ProfileEditFragment)
        return visible(main).requireView()
    }

    private fun userOf(token: String) = server.call("app/auth/userInfo", null, token).getAsJsonObject("data").getAsJsonObject("user")

    @Test
    fun editingAvatarBackgroundNameAndSignatureShowsOnTheProfile() {
        val token = server.register("cat@example.com", "secret1", "Cat")
        loginAs("cat@example.com", "secret1")
        galleryPhoto("sunset", Color.RED)
        val main = openProfileTab()
        val profile = (visible(main) as ProfileFragment).requireView()
        val editView = edit(main)

        listOf(Triple(R.id.avatar_btn, R.id.avatar, "avatar"), Triple(R.id.background_btn, R.id.background_image_view, "background"))
            .forEach { (button, image, field) ->
                editView.findViewById<View>(button).performClick()
                idle(500)
                val select = visible(main) as PhotoSelectFragment
                val crop = select.requireView().findViewById<CropIwaView>(R.id.crop_view)
                waitUntil("the photo in the cropper") { crop.width > 0 && select.requireView().findViewById<View>(R.id.imageGrid).visibility == View.VISIBLE }
                idle(300)
                select.requireView().findViewById<View>(R.id.done).performClick()
                waitUntil("back on the edit screen") { visible(main) is ProfileEditFragment }
                waitUntil("the $field saved") { userOf(token)[field]?.takeUnless { it.isJsonNull }?.asString.orEmpty().isNotEmpty() }
                val url = userOf(token)[field].asString
                waitUntil("the profile's $field opens the new photo") {
                    profile.findViewById<View>(image).performClick()
                    shadowOf(main).nextStartedActivity?.getStringExtra("URL") == url
                }
            }
        listOf(Triple(R.id.username_btn, "Kit", R.id.username), Triple(R.id.signature_btn, "purr", R.id.signature)).forEach { (button, text, shown) ->
            editView.findViewById<View>(button).performClick()
            idle(500)
            val input = visible(main).requireView().findViewById<EditText>(R.id.input_et)
            input.setText(text)
            visible(main).requireView().findViewById<View>(R.id.save_btn).performClick()
            waitUntil("back on the edit screen after saving $text") { visible(main) is ProfileEditFragment }
            waitUntil("the profile shows $text") { profile.findViewById<TextView>(shown).text.toString() == text }
            assertEquals(text, editView.findViewById<TextView>(shown).text.toString())
        }
        assertEquals("Kit", userOf(token)["username"].asString)
        screenshot(main.window.decorView, "profile-edited")
    }
}
