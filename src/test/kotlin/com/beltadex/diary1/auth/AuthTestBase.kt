/*
 * Gives auth tests one MainActivity and helpers that always act on the fragment FragNav currently
 * shows, so each call finds its views on whatever screen the flow has reached. openLogin must run
 * first, because it sets main, which current and every view helper read. Clicks wait out the
 * views' debounce before firing. Toast checks clear Robolectric's toast record before clicking, so
 * an older toast cannot satisfy the wait.
 */
package com.beltadex.diary1.auth

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.auth.login.LoginFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast

/** Drives the auth screens as MainActivity joins them, starting from the profile tab's login view. */
abstract class AuthTestBase : AppTestBase() {
    lateinit var main: MainActivity

    /**
     * Re-read on every access, so the helpers follow navigation; the !! throws if no fragment is
     * shown yet.
     */
    val current: Fragment get() = main.fragNavController().currentFrag!!

    fun <T : View> view(id: Int): T = current.requireView().findViewById(id)

    fun type(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> view<EditText>(id).setText(text) }

    fun enabled(id: Int) = view<View>(id).isEnabled

    /** Clicks past the views' 600 ms debounce. */
    fun click(id: Int) {
        // 700 ms is enough to pass the 600 ms window since the previous click.
        idle(700)
        view<View>(id).performClick()
        idle()
    }

    /** ToastUtils shows its text in the toast's own view. */
    fun toast(): CharSequence? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text

    fun clickExpectingToast(id: Int, text: String) {
        ShadowToast.reset()
        click(id)
        // Compares the toast's message text for equality; the wait's description carries the last
        // toast seen, so a failure shows what appeared instead.
        waitUntil("the toast \"$text\" (last: ${toast()})") { toast() == text }
    }

    inline fun <reified T : Fragment> awaitScreen(): T {
        // Requires the fragment to be resumed as well as of type T, so its view exists before the
        // helpers query it.
        waitUntil("${T::class.java.simpleName} (at ${current.javaClass.simpleName})") { current is T && current.isResumed }
        return current as T
    }

    /** MainActivity, the profile tab's login view, then its login button. */
    fun openLogin(): LoginFragment {
        grantPermissions()
        main = launch(MainActivity::class.java)
        // Setting selectedItemId goes through the navigation view's own selection handling, as a
        // tap would.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav)!!.selectedItemId = R.id.navigation_profile
        idle(500)
        assertTrue(view<View>(R.id.login_view).visibility == View.VISIBLE)
        click(R.id.login_button)
        return awaitScreen()
    }

    fun login(account: String, password: String) {
        type(R.id.account_input to account, R.id.password_input to password)
        click(R.id.login_btn)
    }
}
