package com.beltadex.diary1

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.content.pm.PackageManager
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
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
 * Runs the app under Robolectric against the server stand-in, which is started before the
 * Application (and so its Koin modules) is created, and writes screenshots to target/screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTestBase {

    companion object {
        lateinit var server: DiaryServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (!::server.isInitialized) server = DiaryServer.start().apply { useAsAppServers() }
        }
    }

    private val controllers = mutableListOf<ActivityController<*>>()

    /**
     * Android creates the manifest's content providers as the process starts (utilcode's one
     * initialises its Utils there); Robolectric only creates them on first use.
     */
    @Before
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            app.contentResolver.acquireContentProviderClient(it.authority)?.close()
        }
    }

    @After
    fun closeApp() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        stopKoin()
    }

    /** The runtime permissions that the splash checks, granted as a user would. */
    fun grantPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA
    )

    fun <T : Activity> launch(type: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get().also { idle() }

    /** Runs the main looper, and waits for background work that posts back to it, for up to [ms]. */
    fun idle(ms: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        if (ms > 0) looper.idleFor(Duration.ofMillis(ms))
    }

    /** Idles until [condition] holds, giving background threads (network, database) time. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun currentFragment(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.container)?.let { root ->
            activity.supportFragmentManager.fragments.lastOrNull { it.isVisible && it.id == R.id.container } ?: root
        }

    fun screenshot(view: View, name: String) {
        if (view.width == 0 || view.height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File("target/screenshots").apply { mkdirs() }
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
