/*
 * Drives the first launch end to end under Robolectric. With permissions granted, the splash runs
 * its count-down and shows the policy popup with no toast. Confirming the policy must start
 * MainActivity, each of the four tabs must show its root fragment, and destroying the screen must
 * leave the login LiveData unobserved. Rejecting it through the toolbar's button and the dialog
 * must leave the popup up, even across a recreate.
 */
package com.beltadex.diary1

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.beltadex.diary1.feature.notification.NotiContainerFragment
import com.beltadex.diary1.feature.posts_my_post.MyPostContainerFragment
import com.beltadex.diary1.feature.posts_now.NowContainerFragment
import com.beltadex.diary1.feature.profile.ProfileFragment
import com.beltadex.diary1.feature.splash.SplashActivity
import com.beltadex.diary1.feature.splash.SplashViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start: DiaryApplication, the splash with its policy popup on a first run, then MainActivity. */
class AppStartTest : AppTestBase() {

    private fun splashToPolicyPopup(): Pair<SplashActivity, android.widget.PopupWindow> {
        grantPermissions()
        val splash = launch(SplashActivity::class.java)
        screenshot(splash.window.decorView, "01-splash")
        idle(3100) // the splash count-down
        val app = shadowOf(splash.application)
        assertTrue("the start shows no toast: ${app.shownToasts}", app.shownToasts.isEmpty())
        val popup = app.latestPopupWindow
        assertNotNull("the policy popup shows on a first run", popup)
        assertTrue(popup.isShowing)
        screenshot(popup.contentView, "02-policy-popup")
        return splash to popup
    }

    @Test
    fun confirmingThePolicyLeadsToMainActivityWithItsFourTabs() {
        val (splash, popup) = splashToPolicyPopup()
        popup.contentView.findViewById<TextView>(R.id.confirm_btn).performClick()
        idle()
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        // Launching with the very intent the splash started keeps whatever extras it carries.
        val main = launch(MainActivity::class.java, intent)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
        assertEquals(4, nav.menu.size())
        val tabs = listOf(
            R.id.navigation_now to NowContainerFragment::class.java,
            R.id.navigation_my_post to MyPostContainerFragment::class.java,
            R.id.navigation_notification to NotiContainerFragment::class.java,
            R.id.navigation_profile to ProfileFragment::class.java
        )
        // Each tab gets 500 ms of looper time to swap fragments; i=0 saves 03-tab-0 and i=3 saves
        // 06-tab-3.
        tabs.forEachIndexed { i, (item, root) ->
            nav.selectedItemId = item
            idle(500)
            val shown = main.supportFragmentManager.fragments.filter { it.isVisible }
            assertTrue("tab $i shows ${root.simpleName}: $shown", shown.any { root.isInstance(it) })
            screenshot(main.window.decorView, "0${3 + i}-tab-$i")
        }
        nav.selectedItemId = R.id.navigation_now
        idle(500)

        // The teardown in AppTestBase wraps each controller in runCatching, so destroying main
        // here does not fail it later.
        controllerOf(main).pause().stop().destroy()
        idle()
        // Observers tied to main's lifecycle are removed on destroy, so any observer still present
        // here is one the screen never released.
        assertFalse("a finished main screen leaves nothing watching the login", main.sessionManager.isLogin().hasObservers())
    }

    @Test
    fun rejectingThePolicyAsksAgain() {
        val (splash, shown) = splashToPolicyPopup()
        // Read through ViewModelProvider on the activity, which after a recreate returns the
        // retained SplashViewModel.
        fun countDown(activity: SplashActivity) = ViewModelProvider(activity)[SplashViewModel::class.java].countDownFinishedLiveData.value
        val finished = countDown(splash)
        // Turned after the count-down, the splash shows its popup again, and counts down no more.
        val turned = controllerOf(splash).recreate().get()
        idle(3100)
        val popup = shadowOf(turned.application).latestPopupWindow
        // A new PopupWindow instance, not the old one, must be showing.
        assertTrue("the popup shows again", popup !== shown && popup.isShowing)
        // Identity check: the recreated splash must hold the very value object from before, not a
        // newly posted one.
        assertTrue("no second count-down", countDown(turned) === finished)

        // Clicks the toolbar's first child that has a content description or is an ImageButton;
        // first throws if none matches.
        popup.contentView.findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
            (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
                .first { it.contentDescription != null || it is android.widget.ImageButton }.performClick()
        }
        idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        // Whatever the positive button does, the popup must still be up afterwards.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue("the policy popup stays until it is confirmed", popup.isShowing)
    }
}
