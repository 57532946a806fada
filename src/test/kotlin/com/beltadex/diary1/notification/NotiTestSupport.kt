/*
 * Shared helpers for the notification tests: finding fragments and the visible one, launching the
 * app on the Notifications tab once the socket's first sync is done, reading list rows with their
 * text and unread badge, reading the latest toast, and driving a long-press popup menu. Tests call
 * launchOnNotificationsTab before touching any page, read state with rows, content and unread, and
 * act with longPressMenu.
 */
package com.beltadex.diary1.notification

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.database.AppDatabase
import com.beltadex.diary1.feature.notification.NotiContainerFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared steps of the Notifications tab and chat tests. */
abstract class NotiTestBase : AppTestBase() {

    /**
     * Flattens one level only: each top-level fragment, followed by its direct children; deeper
     * fragments are left out.
     */
    fun MainActivity.fragments(): List<Fragment> =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

    /**
     * Takes the last visible match, so when one fragment of a type is shown over another of the
     * same type, the later one in the list is returned.
     */
    inline fun <reified T : Fragment> MainActivity.shown(): T? = fragments().filterIsInstance<T>().lastOrNull { it.isVisible }

    /**
     * Launches MainActivity and opens its Notifications tab once the socket is connected and the sync it starts
     * (notifications, conversations, then system notifications) is done, so that no sync overwrites later changes.
     */
    fun launchOnNotificationsTab(): MainActivity {
        // Adds a system notification first, so the sys_noti table gets a row once the sync reaches
        // its last step, and that row is what the wait below looks for.
        server.backend.addSysNoti("欢迎", "欢迎使用", null)
        val main = launch(MainActivity::class.java)
        val db = GlobalContext.get().koin.get<AppDatabase>().openHelper.readableDatabase
        // Polls the app's database through the Koin-provided AppDatabase until at least one system
        // notification is stored.
        waitUntil("the socket's sync") { db.query("select count(*) from sys_noti").use { it.moveToFirst() && it.getInt(0) > 0 } }
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.navigation_notification
        idle(500)
        return main
    }

    /** The Notifications tab's page titles, with their unread counts. */
    fun MainActivity.notiTabs(): TabLayout = fragments().filterIsInstance<NotiContainerFragment>().single().requireView().findViewById(R.id.tab_layout)!!

    /** The list rows (user list items) a page shows. */
    fun rows(f: Fragment): List<View> = f.requireView().findViewById<RecyclerView>(R.id.epoxy_recyclerview)
        .let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.content) != null && it.id == R.id.root_layout } }

    /**
     * The row's main text, as a plain String so it compares with string literals.
     */
    fun View.content() = findViewById<TextView>(R.id.content).text.toString()
    /**
     * A row counts as unread while its badge view is visible.
     */
    fun View.unread() = findViewById<View>(R.id.badge).visibility == View.VISIBLE

    /**
     * Depth-first and pre-order: the view itself, then each child's subtree in child order.
     */
    fun View.descendants(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).descendants() } } ?: emptySequence())

    /** The text of the latest toast (utilcode's ToastUtils shows its text in the toast's view). */
    fun toastText(): String? = ShadowToast.getLatestToast()?.view?.descendants()?.filterIsInstance<TextView>()?.firstOrNull()?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

    /** Long-presses [row], then picks item [position] of the PowerMenu that opens. */
    fun longPressMenu(row: View, position: Int) {
        // The long-press opens the menu in a PopupWindow, so it is found through the application
        // shadow rather than the row's views.
        row.performLongClick()
        var popup: PopupWindow? = null
        // Idles 50 ms each poll, then takes the latest popup the application shadow recorded,
        // until one is showing.
        waitUntil("the long-press menu") { idle(50); popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow; popup?.isShowing == true }
        val list = popup!!.contentView.descendants().filterIsInstance<ListView>().first()
        // Clicks the list's child at position, so that item must already be laid out in the popup.
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        idle()
        // Waits for this popup to close, so a later call cannot take it for its own new menu.
        waitUntil("the menu closed") { !popup!!.isShowing }
    }
}
