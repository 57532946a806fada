/*
 * Holds static logging entry points with empty bodies, so every call returns without effect, and
 * forbids creating any instance.
 */
package com.beltadex.diary1.logger

/** Fake crash library whose calls do nothing.  */
internal class FakeCrashLibrary private constructor() {

    companion object {
        fun log(priority: Int, tag: String?, message: String) {
        }

        fun logWarning(t: Throwable) {
        }

        fun logError(t: Throwable) {
        }
    }

    /**
     * The constructor is private, so this runs only if reflection creates an instance, and then it
     * throws.
     */
    init {
        throw AssertionError("No instances.")
    }
}
