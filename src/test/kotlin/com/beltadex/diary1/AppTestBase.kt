/*
 * Starts a server in a field initializer; since JUnit makes a new instance per test, every test
 * gets its own server, registered before the app's Koin clients exist. Activities launched through
 * launch have their controllers recorded, so controllerOf finds them and closeApp destroys them
 * newest first before stopping Koin and the server. The helpers step the main looper, poll for
 * background work, read toasts and fragments, and draw views to PNG files.
 */
package com.beltadex.diary1

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import com.beltadex.diary1.feature.base.paged_list.PagedListViewModel
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.param.LoginParam
import com.beltadex.diary1.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.server.DiaryServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Runs the app under Robolectric against a fresh server stand-in for each test, whose addresses the
 * app reads when its Koin modules first build their clients, and writes screenshots to
 * target/screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTestBase {

    val server: DiaryServer = DiaryServer.start().apply { useAsAppServers() }

    private val controllers = mutableListOf<ActivityController<*>>()

    /** Creates the manifest's content providers, as the system does at process start (utilcode's inits Utils). */
    @Before
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        // A package with no providers gives null, which skips the loop; each provider is created
        // with its own manifest info.
        app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>).create(it)
        }
    }

    @After
    fun closeApp() {
        // runCatching keeps one failing controller, such as one a test already destroyed, from
        // stopping the rest or skipping stopKoin and server.stop.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Koin is global, so it must stop for the next test's application to start it again.
        stopKoin()
        server.stop()
    }

    /** The runtime permissions that the splash checks, granted as a user would. */
    fun grantPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA
    )

    /** Logs in through the app's UserRepository, as LoginViewModel does; returns the user's id. */
    fun loginAs(email: String, password: String): Long {
        val users = GlobalContext.get().koin.get<UserRepository>()
        // runBlocking waits on the test thread for the repository's suspend login; a failed result
        // throws IllegalStateException from check.
        val res = runBlocking { users.login(LoginParam(email, password)) }
        check(res is Resource.Success) { "login of $email failed: $res" }
        idle()
        return users.sessionManager.loginUserId
    }

    fun <T : Activity> launch(type: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get().also { idle() }

    /** The controller that [launch] made for [activity], to rotate or finish it as the system does. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> controllerOf(activity: T) = controllers.first { it.get() === activity } as ActivityController<T>

    /** Runs the main looper, and waits for background work that posts back to it, for up to [ms]. */
    fun idle(ms: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        // idle runs only tasks already due; idleFor then advances the looper clock by ms, running
        // delayed tasks such as the splash count-down as they fall due.
        looper.idle()
        if (ms > 0) looper.idleFor(Duration.ofMillis(ms))
    }

    /** Idles until [condition] holds, giving background threads (network, database) time. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // At most 300 rounds with 20 ms sleeps, about 6 s of real time. The condition is checked
        // right after each idle, so a condition that is met returns without sleeping.
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Idles until [list] neither refreshes nor loads a page: a page still in flight would store its
     * items again after a change made from the screen.
     */
    fun waitForPages(list: PagedListViewModel) = waitUntil("the pages loaded") {
        // peekContent leaves the events for the screen's own observers; a list with no event yet
        // counts as not loading.
        listOf(list.refreshNetworkStateEventLiveData, list.pagingNetworkStateEventLiveData)
            .none { it.value?.peekContent() is NetworkState.Loading }
    }

    /** The text of the last toast shown (utilcode's ToastUtils shows it in its own view). */
    fun lastToast(): String? = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.lastOrNull()
        ?.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

    /**
     * Null when the container holds nothing; otherwise the last visible fragment in the container,
     * falling back to the one findFragmentById gives.
     */
    fun currentFragment(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.container)?.let { root ->
            activity.supportFragmentManager.fragments.lastOrNull { it.isVisible && it.id == R.id.container } ?: root
        }

    fun screenshot(view: View, name: String) {
        // A view that was never laid out is measured and laid out at exactly 1080 × 1920 first,
        // since a bitmap of zero size cannot be created.
        if (view.width == 0 || view.height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File("target/screenshots").apply { mkdirs() }
        // Writes target/screenshots/<name>.png relative to the working directory, replacing any
        // older file of that name; PNG is lossless, so the quality of 100 is ignored.
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
