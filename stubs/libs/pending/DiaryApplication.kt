/*
 * Compile-time placeholder for the app's own DiaryApplication
 * (src/main/java/com/beltadex/diary1/DiaryApplication.kt), which joins the build later with Koin
 * and the UI. It holds only what the network and repository layers read: INSTANCE and channel.
 * Delete this file and the "pending" part of <main.parts> when DiaryApplication joins.
 */
package com.beltadex.diary1

import android.app.Application

class DiaryApplication : Application() {

    companion object {
        lateinit var INSTANCE: DiaryApplication
    }

    var channel = "default"

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
    }
}
