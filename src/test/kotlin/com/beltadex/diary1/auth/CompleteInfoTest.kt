/*
 * Registers an account that has no profile through the server, logs in, and drives the
 * complete-info screen. Each missing field is refused with its own toast in turn, and back is held
 * behind a dialog. The avatar is picked from a fake gallery and cropped, and submitting lands on
 * the profile. The test then checks that exactly one object was uploaded, that the server's avatar
 * URL points at it, that the stored image is square, and that the profile shows the male icon.
 */
package com.beltadex.diary1.auth

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore.Images.Media
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.completeinfo.CompleteInfoFragment
import com.beltadex.diary1.feature.photo_select.PhotoSelectFragment
import com.beltadex.diary1.feature.profile.ProfileFragment
import com.mikepenz.iconics.IconicsDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class CompleteInfoTest : AuthTestBase() {

    /** The device's gallery as MediaStore lists it: one photo in a Camera folder. */
    class Gallery(private val photo: File) : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers every query with the same single row, whatever the uri or selection. Columns
         * follow the caller's projection, and any column outside the four known ones is filled
         * with null.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(projection).apply {
                // lastModified is in milliseconds and DATE_ADDED in seconds, hence the division by
                // 1000.
                addRow(projection!!.map { mapOf(Media._ID to 1, Media.DATA to photo.path, Media.DATE_ADDED to photo.lastModified() / 1000, Media.TITLE to photo.name)[it] })
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private fun addPhotoToGallery() {
        // Under cacheDir, in a DCIM/Camera folder; mkdirs creates the parent so the write below
        // can open the file.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "DCIM/Camera/IMG_1.jpg").apply { parentFile!!.mkdirs() }
        // A solid 400x300 image, wider than tall, so a square upload shows that a crop happened.
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Registered under the media authority, so MediaStore queries made through the content
        // resolver reach Gallery.
        ShadowContentResolver.registerProviderInternal("media", Gallery(photo))
    }

    @Test
    fun anIncompleteUserPicksAnAvatarNameAndGenderAndTheProfileShowsThem() {
        addPhotoToGallery()
        server.call("app/auth/registerByEmail", mapOf("email" to "auth-neo@example.com", "password" to "secret1"))
        openLogin()
        login("auth-neo@example.com", "secret1")
        awaitScreen<CompleteInfoFragment>()

        clickExpectingToast(R.id.submit_btn, "请输入昵称")
        type(R.id.username_input to "Neo")
        clickExpectingToast(R.id.submit_btn, "请选择头像")
        main.onBackPressed()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("back shows its dialog", dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the dialog's positive button still leaves the user on this screen.
        assertTrue("back is blocked", current is CompleteInfoFragment)

        click(R.id.avatar_input)
        awaitScreen<PhotoSelectFragment>()
        // The cropper loads the photo on a thread of its own; until then done fails with a toast.
        repeat(50) {
            // Each attempt runs only while the cropper is still shown; once a crop succeeds the
            // screen changes and the remaining iterations do nothing.
            if (current is PhotoSelectFragment) {
                ShadowToast.reset()
                click(R.id.done)
                // Each attempt ends on either leaving the screen or a new toast; the reset just
                // before it makes sure the toast is from this click.
                waitUntil("the crop") { current !is PhotoSelectFragment || toast() != null }
            }
        }
        awaitScreen<CompleteInfoFragment>()
        clickExpectingToast(R.id.submit_btn, "请选择性别")
        click(R.id.male)
        // Snapshot of the stored keys, so the one new key after submit identifies the avatar
        // upload.
        val before = server.objects.keys.toSet()
        click(R.id.submit_btn)

        awaitScreen<ProfileFragment>()
        waitUntil("the profile of Neo") { view<TextView>(R.id.username).text == "Neo" }
        // single() fails if the submit stored nothing or more than one object.
        val key = (server.objects.keys - before).single()
        val avatar = server.call("app/auth/login", mapOf("email" to "auth-neo@example.com", "password" to "secret1"))
            .getAsJsonObject("data").getAsJsonObject("userInfo").getAsJsonObject("user")["avatar"].asString
        assertTrue("the avatar is the upload: $avatar", avatar.endsWith("/oss/$key"))
        // The stored value is a pair whose second element holds the bytes, which are decoded back
        // into a bitmap.
        val crop = server.objects.getValue(key).second.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // From a 400x300 source the crop can be at most 300x300, but only width == height is
        // asserted.
        assertEquals("the 1:1 crop of the 400x300 photo", crop.width, crop.height)
        assertEquals("fon_male", (view<ImageView>(R.id.sex).drawable as IconicsDrawable).icon?.name)
    }
}
