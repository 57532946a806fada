/*
 * Seeds an admin, a reporter and a report target through the test server, files 70 reports against
 * the target, then logs the admin in and walks from About to the report list. The server's own
 * total, fetched as the admin in one page, is the count the screen must reach. The list must first
 * show a report's title, then grow as it is scrolled until it holds every report plus one padding
 * row.
 */
package com.beltadex.diary1.admin

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.admin.report.ReportFragment
import com.beltadex.diary1.feature.base.enums.ReportEnum
import com.beltadex.diary1.profile.AboutTest.Companion.openAbout
import org.junit.Assert.assertEquals
import org.junit.Test

/** An admin reviews, from About, the reports that users submitted. */
class ReportReviewTest : AppTestBase() {

    @Test
    fun anAdminReviewsTheReportsUsersSubmitted() {
        grantPermissions()
        val admin = server.register("review-admin@example.com", "secret1", "admin")
        // Registering gives an ordinary account; the promotion happens before the admin token is
        // used for the admin report query below.
        server.backend.makeAdmin("review-admin@example.com")
        val reporter = server.register("review-reporter@example.com", "secret1", "reporter")
        // Reports name their target by user id, so the id is read from userInfo, which is called
        // with the target's own token.
        val target = server.call("app/auth/userInfo", null, server.register("review-target@example.com", "secret1", "target"))
            .getAsJsonObject("data").getAsJsonObject("user")["userId"].asLong
        // More than the paged list's first load (3 pages of 20), so the rows past it start as placeholders.
        repeat(70) { server.call("app/report/submit", mapOf("category" to ReportEnum.B.code, "toUserId" to target), reporter) }
        // pageIndex -1 with a pageSize of 10 000 asks for the whole list in one page; its size
        // becomes the row count the UI is checked against.
        val total = server.call("app/admin/report/reports", mapOf("pageIndex" to -1, "pageSize" to 10_000), admin)
            .getAsJsonObject("data").getAsJsonArray("reportList").size()
        loginAs("review-admin@example.com", "secret1")
        val main = launch(MainActivity::class.java)
        val about = openAbout(main)
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.review_reports_btn).visibility)
        about.findViewById<View>(R.id.review_reports_btn).performClick()
        idle(500)
        val list = main.supportFragmentManager.fragments.single { it is ReportFragment }.requireView()
            .findViewById<RecyclerView>(R.id.epoxy_recyclerview)
        waitUntil("the reports") { idle(20); list.findViewById<TextView>(R.id.title) != null }
        assertEquals(ReportEnum.B.code.toString(), list.findViewById<TextView>(R.id.title).text.toString())
        screenshot(main.window.decorView, "report-review")
        waitUntil("every report, scrolling down") {
            // Each pass jumps to the current last row so the paged list loads the next pages. The
            // loop ends once the adapter count equals total + 1, which is 71 for the 70 reports
            // filed here.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            idle(50)
            list.adapter!!.itemCount == total + 1 // every report and the bottom padding row
        }
    }
}
