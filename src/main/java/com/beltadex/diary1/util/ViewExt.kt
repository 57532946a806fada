/*
 * Adds a debounced click listener, keyboard hiding for Kotlin and Java, and a Glide bitmap load.
 */
package com.beltadex.diary1.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

/**
 * Sets a click listener that ignores clicks arriving within [debounceTime] ms of the last
 * accepted one.
 */
fun View.clickWithDebounce(debounceTime: Long = 600L, action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Starts one interval back, so the very first click always goes through, even when the
        // clock is still near zero.
        private var lastClickTime = -debounceTime

        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            // Example with 600 ms: clicks come at 1000, 1400 and 1700 ms. The click at 1400 is
            // only 400 ms after 1000 and is ignored; the one at 1700 is 700 ms after the last
            // accepted click and runs. An ignored click never moves lastClickTime.
            if (now - lastClickTime < debounceTime) return
            lastClickTime = now
            action()
        }
    })
}

/** Hides the soft keyboard from this activity's window. */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The extension and this function would share the JVM signature hideKeyboard(Activity), so Java
 * sees this one as hideKeyboardOf.
 */
@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

/** Loads [url] as a bitmap. */
fun RequestManager.loadImage(url: String?): RequestBuilder<Bitmap> = asBitmap().load(url)
