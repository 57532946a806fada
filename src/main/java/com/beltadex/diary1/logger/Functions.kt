/*
 * Plants one Timber tree by build type; calling it again plants another, doubling every log line.
 */
package com.beltadex.diary1.logger

import android.content.Context
import timber.log.Timber

/**
 * Debug builds log everything to logcat; release builds keep only info and above for crash
 * reporting.
 */
fun initLogger(context: Context, isDebug: Boolean) {
    Timber.plant(if (isDebug) Timber.DebugTree() else CrashReportingTree())
}
