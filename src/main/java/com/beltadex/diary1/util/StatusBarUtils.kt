/*
 * Status bar helpers for an Activity: tinting the bar on older releases and reading its height in
 * pixels.
 */
package com.beltadex.diary1.util

import android.app.Activity
import android.graphics.Color
import android.os.Build

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object StatusBarUtils {




    fun setStatusBarBackgroundColorBelowM(activity: Activity, @ColorRes color: Int) {
        // 低于6.0的版本直接着色状态栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            activity.window.statusBarColor = ContextCompat.getColor(activity, color)
        }
    }


    private fun darkenColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Only brightness changes; for example, a value of 0.5 becomes 0.4. HSVToColor returns an
        // opaque colour, so any input alpha is dropped.
        hsv[2] *= 0.8f // value component
        return Color.HSVToColor(hsv)
    }

    fun statusbarHeight(activity:Activity):Int{
        val resources = activity.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier yields 0 when the platform has no such dimen, so the height falls back to
        // 0.
        if (resourceId > 0) {
         return    resources.getDimensionPixelSize(resourceId)
        }
        return  0
    }
}
