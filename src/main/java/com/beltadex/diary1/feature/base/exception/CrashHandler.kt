/*
 * Handles a thread's uncaught throwable by logging it with Timber, posting it to Bugly as a caught
 * exception, and then killing the app's own process. The private constructor and the companion
 * `instance` give the app one shared handler.
 */
package com.beltadex.diary1.feature.base.exception

import com.tencent.bugly.crashreport.CrashReport
import timber.log.Timber

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        Timber.e(e)
        CrashReport.postCatchedException(e)
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    companion object {
        val instance = CrashHandler()
    }

}
