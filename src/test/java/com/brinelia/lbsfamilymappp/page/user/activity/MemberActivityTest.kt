/*
 * Covers the membership screen, from its product list through a billing flow to the member state
 * stored locally and on the server. openWithProducts builds the screen and waits until the adapter
 * holds three products and more than one row is laid out, so tests can read or tap rows.
 * BillingClient.completeNextFlowForTest makes the next flow end paid. Without it the flow ends
 * unpaid. serverUser reads the account back through the API, so checks use what the server
 * recorded rather than the cached preference.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.model.mylove.MemberEntity
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import com.brinelia.lbsfamilymappp.page.splash.SplashActivity
import com.brinelia.lbsfamilymappp.page.splash.SplashPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class MemberActivityTest {

    private fun openWithProducts(): Pair<MemberActivity, RecyclerView> {
        val page = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.id_member_recycler_view)
        // childCount > 1 is needed as well as itemCount, because tests read getChildAt(1) and a
        // filled adapter does not yet mean attached rows.
        TestApp.until { list.adapter!!.itemCount == 3 && list.childCount > 1 }
        return page to list
    }

    private fun serverUser() = ApiClient.getUserApi().getUserInfo().blockingFirst().result!!.data!!

    @Test
    fun paidPurchaseMakesTheUserAMemberAtTheNextLaunch() {
        TestApp.login("5551002101")
        val (page, list) = openWithProducts()
        assertEquals("3 Months", list.getChildAt(1).findViewById<TextView>(R.id.id_item_member_money).text.toString())
        // This must run before the click that starts the flow, or the flow ends unpaid.
        BillingClient.completeNextFlowForTest()
        page.findViewById<View>(R.id.btn_member_start).performClick()
        // Closing the page and storing isMember can happen at different times, so both are polled
        // together.
        TestApp.until { page.isFinishing && SettingPreference.getUserInfoData().isMember }

        // The next launch finds a stored member and opens the main screen.
        val app = RuntimeEnvironment.getApplication()
        // Granting the splash permissions and turning the guide off let the splash go straight to
        // its next screen.
        shadowOf(app).grantPermissions(*SplashPresenter.PERMISSIONS)
        SettingPreference.setIsShowGuide(false)
        // Drains intents started during the purchase, so the next intent read is the one the
        // splash starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        // The splash decides asynchronously, so the test polls until it has started something.
        TestApp.until { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun unpaidFlowLeavesTheUserANonMember() {
        TestApp.login("5551002102")
        val (page, _) = openWithProducts()
        page.findViewById<View>(R.id.btn_member_start).performClick()
        // The billing stand-in ends the flow unpaid; the page logs the cancel.
        TestApp.until { ShadowLog.getLogsForTag("GooglePlay").any { it.msg == "取消" } }
        // After an unpaid flow the page stays open and the server still reports a non-member.
        assertFalse(page.isFinishing)
        assertFalse(serverUser().isMember)
    }

    @Test
    fun theTappedProductIsTheOneBought() {
        TestApp.login("5551002103")
        val (page, list) = openWithProducts()
        // Tapping row 0 changes the selection. The roughly 30-day end time below shows that this
        // product, not another row's, was paid for.
        list.getChildAt(0).performClick()
        BillingClient.completeNextFlowForTest()
        page.findViewById<View>(R.id.btn_member_start).performClick()
        TestApp.until { page.isFinishing }
        // memberEndTime is parsed in the default time zone. Dividing by 86,400,000 ms gives days,
        // and the 0.01-day delta allows about 14.4 minutes.
        val end = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverUser().memberEndTime!!).time
        assertEquals(30.0, (end - System.currentTimeMillis()) / 86_400_000.0, 0.01)
    }

    @Test
    fun aListOfOneProductSelectsIt() {
        TestApp.login("5551002104")
        val (page, _) = openWithProducts()
        // onProductList is called directly with a one-item list, and payEntity must become that
        // item without any tap.
        page.onProductList(MemberEntity().apply { goodsList = listOf(MemberEntity.ProductDetail().apply { productId = "member_month" }) })
        assertEquals("member_month", page.payEntity!!.productId)
    }
}
