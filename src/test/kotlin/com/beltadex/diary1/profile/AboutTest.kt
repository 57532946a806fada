/*
 * Checks the About screen that a logged-in ordinary user reaches from the profile tab. The
 * report-review button stays hidden, terms of use load the server's configured URL in a WebView,
 * accepting them returns to About, and feedback opens a dialog. openAbout is an AppTestBase
 * extension in the companion, so other test classes can reuse it.
 */
package com.beltadex.diary1.profile

import android.view.View
import android.webkit.WebView
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.profile_about.ProfileAboutFragment
import com.beltadex.diary1.feature.tou.TouFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.leon.lib.settingview.LSettingItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** About, from the profile tab: terms of use and feedback; report review stays hidden from users. */
class AboutTest : AppTestBase() {

    @Test
    fun aboutLeadsToTheTermsOfUseAndFeedback() {
        grantPermissions()
        server.register("about-user@example.com", "secret1", "about")
        loginAs("about-user@example.com", "secret1")
        val main = launch(MainActivity::class.java)
        val about = openAbout(main)
        assertEquals("report review is for admins only", View.GONE, about.findViewById<View>(R.id.review_reports_btn).visibility)
        screenshot(main.window.decorView, "about")

        about.findViewById<View>(R.id.tou_btn).performClick()
        idle(500)
        val tou = main.supportFragmentManager.fragments.single { it is TouFragment }.requireView()
        // The WebView loads asynchronously. Its shadow records the last loaded URL, which must
        // equal the backend's TOU_URL config.
        waitUntil("the terms of use page") { shadowOf(tou.findViewById<WebView>(R.id.webview)).lastLoadedUrl != null }
        assertEquals(server.backend.configs["TOU_URL"], shadowOf(tou.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        tou.findViewById<View>(R.id.accept_btn).performClick()
        idle(500)
        // single throws unless there is exactly one ProfileAboutFragment, so a duplicate About
        // screen also fails here.
        assertTrue("accepting goes back to About", main.supportFragmentManager.fragments.single { it is ProfileAboutFragment }.isVisible)

        about.findViewById<View>(R.id.feedback_btn).performClick()
        idle()
        assertTrue("the feedback form opens", ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true)
    }

    companion object {
        /** Opens About from the profile tab's about row and returns its view. */
        fun AppTestBase.openAbout(main: MainActivity): View {
            main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.navigation_profile
            idle(500)
            main.findViewById<LSettingItem>(R.id.about_btn).performClick()
            idle(500)
            // Only the top-level fragment manager is searched, and single fails unless exactly one
            // About fragment is there.
            return main.supportFragmentManager.fragments.single { it is ProfileAboutFragment }.requireView()
        }
    }
}
