/*
 * Robolectric tests of buying VIP from the profile tab. openVip registers and logs in an account
 * on the test server, launches MainActivity, opens the profile tab, taps the VIP entry and waits
 * for ProfileVipFragment to lay out its three packages. Each test then picks a package and pay
 * type and taps pay. EasyPay.setPaidForTest decides whether the payment succeeds. The tests then
 * check the order the server received in server.backend.orders and whether the profile's VIP icon
 * appears.
 */
package com.beltadex.diary1.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.beltadex.diary1.AppTestBase
import com.beltadex.diary1.MainActivity
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.profile.ProfileFragment
import com.beltadex.diary1.feature.profile_vip.ProfileVipFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.leon.lib.settingview.LSettingItem
import com.xgr.easypay.EasyPay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Buying VIP from the profile tab: packages, pay type, and the order against the billing stand-in. */
class VipTest : AppTestBase() {

    /**
     * Sets the paid flag back to false after every test, so the true set by aPaidOrderGrantsVip
     * does not carry into a later test.
     */
    @After
    fun unpay() = EasyPay.setPaidForTest(false)

    private fun openVip(email: String): Pair<MainActivity, View> {
        grantPermissions()
        server.register(email, "secret1", email.substringBefore('@'))
        loginAs(email, "secret1")
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.navigation_profile
        idle(500)
        main.findViewById<LSettingItem>(R.id.vip_btn).performClick()
        idle(500)
        // single throws unless exactly one ProfileVipFragment is attached.
        val vip = main.supportFragmentManager.fragments.single { it is ProfileVipFragment }.requireView()
        // Passes only once the data layout is visible and all three package cards are laid out as
        // RecyclerView children.
        waitUntil("the VIP packages") {
            idle(20) // lets a frame lay the list out
            vip.findViewById<View>(R.id.data_layout).visibility == View.VISIBLE &&
                vip.findViewById<RecyclerView>(R.id.epoxy_recyclerview).childCount == 3
        }
        return main to vip
    }

    /**
     * True when the vip icon in the ProfileFragment's view is visible.
     */
    private fun vipShown(main: MainActivity) =
        main.supportFragmentManager.fragments.single { it is ProfileFragment }.requireView()
            .findViewById<ImageView>(R.id.vip).visibility == View.VISIBLE

    @Test
    fun anUnpaidOrderShowsTheFailureAndGrantsNoVip() {
        val (main, vip) = openVip("vip-unpaid@example.com")
        val price = vip.findViewById<TextView>(R.id.pay_price_text)
        val type = vip.findViewById<TextView>(R.id.pay_type_text)
        assertEquals("the first package is chosen", "18", price.text.toString())
        assertEquals("WeChat is the default pay type", "微信", type.text.toString())
        // Child 1 is the second card. Choosing it moves the price from 18 to 48, and it reaches
        // the order as package 2.
        vip.findViewById<RecyclerView>(R.id.epoxy_recyclerview).getChildAt(1).findViewById<View>(R.id.cardview).performClick()
        idle()
        assertEquals("48", price.text.toString())
        vip.findViewById<LSettingItem>(R.id.pay_type_ali).performClick()
        idle()
        assertEquals("支付宝", type.text.toString())
        idle(500) // the check boxes animate
        screenshot(main.window.decorView, "vip-alipay")

        vip.findViewById<View>(R.id.pay_btn).performClick()
        // With the paid flag false the payment fails, yet the order is already on the server, so
        // the last order still records package 2 and alipay. No AlertDialog is shown on failure.
        waitUntil("the failure toast") { lastToast() == "支付失败" }
        val order = server.backend.orders.last()
        assertEquals(2L to "alipay", order.packageId to order.payType)
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog })
        main.onBackPressed()
        idle(500)
        assertTrue(main.supportFragmentManager.fragments.single { it is ProfileFragment }.isVisible)
        assertFalse("no VIP without payment", vipShown(main))
    }

    @Test
    fun aPaidOrderGrantsVip() {
        val (main, vip) = openVip("vip-paid@example.com")
        EasyPay.setPaidForTest(true)
        vip.findViewById<View>(R.id.pay_btn).performClick()
        waitUntil("the success dialog") { ShadowDialog.getShownDialogs().any { it is AlertDialog } }
        val order = server.backend.orders.last()
        // Nothing was chosen, so the order carries the defaults: package 1 and wxpay.
        assertEquals(1L to "wxpay", order.packageId to order.payType)
        server.markOrderPaid(order.id) // as the payment service's notification would
        (ShadowDialog.getShownDialogs().single { it is AlertDialog } as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the success dialog closes the VIP screen, and the profile then shows the
        // icon.
        waitUntil("the profile showing VIP") { vipShown(main) }
        assertTrue(main.supportFragmentManager.fragments.none { it is ProfileVipFragment && it.isVisible })
        assertTrue(main.findViewById<LSettingItem>(R.id.vip_btn).rightText.endsWith("到期"))
        screenshot(main.window.decorView, "vip-granted")
    }
}
