/*
 * Timber tree that passes messages of INFO priority and above to FakeCrashLibrary, along with the
 * throwables attached to warnings and errors.
 */
package com.beltadex.diary1.logger

import android.util.Log
import timber.log.Timber

/** A tree which logs important information for crash reporting.  */
class CrashReportingTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Verbose and debug output is dropped before anything is passed on.
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return
        }

        FakeCrashLibrary.log(priority, tag, message)

        if (t != null) {
            // A throwable at INFO or ASSERT priority is passed on only as the message text.
            when (priority) {
                Log.ERROR -> FakeCrashLibrary.logError(t)
                Log.WARN -> FakeCrashLibrary.logWarning(t)
            }
        }
    }
}
