/*
 * Checks the payment screen's outcomes. Each payment method closes the screen with
 * MEMBER_CENTER_RESULT_CODE and a PayResultEntity, and in these tests the user never becomes a
 * member. open() passes the goods through the "entity" extra. pay() taps a method and then the pay
 * button, and waits for the screen to finish. A refused order instead leaves the screen open with
 * a failure text.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.model.data.NovelReqEntity
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.novel.utils.server.PayResultEntity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PayPhoneActivityTest {

    private fun open(): PayPhoneActivity {
        // The shown price comes from showPrice, so the screen reads 4.99.
        val entity = NovelReqEntity().apply { goodsId = "1"; subject = "1 Month"; showPrice = "4.99" }
        val intent = Intent(RuntimeEnvironment.getApplication(), PayPhoneActivity::class.java).putExtra("entity", entity)
        return Robolectric.buildActivity(PayPhoneActivity::class.java, intent).setup().get()
    }

    /** Pays with the chosen method and returns what the screen hands back when it closes. */
    private fun pay(screen: PayPhoneActivity, method: Int): PayResultEntity {
        screen.findViewById<android.view.View>(method).performClick()
        screen.findViewById<android.view.View>(R.id.id_activity_pay_button).performClick()
        TestApp.until { screen.isFinishing }
        // The result intent carries the outcome under "PayResultEntity".
        assertEquals(PayPhoneActivity.MEMBER_CENTER_RESULT_CODE, shadowOf(screen).resultCode)
        return shadowOf(screen).resultIntent.getSerializableExtra("PayResultEntity") as PayResultEntity
    }

    @Test
    fun alipayEndsUnpaid() {
        TestApp.login("5555130001")
        val screen = open()
        assertEquals("4.99", screen.findViewById<TextView>(R.id.id_pay_money).text.toString())
        val result = pay(screen, R.id.id_alipay_pay_layout)
        // The alipay layout gives payType 1, and the wechat layout gives 2 in the next test.
        assertEquals(1, result.payType)
        assertFalse(result.isPaySuc)
        assertFalse(ApiClient.getUserApi().getUserInfo().blockingFirst().result!!.data!!.isMember)
    }

    @Test
    fun wechatOrderIsMadeButStaysUnpaid() {
        TestApp.login("5555130002")
        val result = pay(open(), R.id.id_wechat_pay_layout)
        assertEquals(2, result.payType)
        assertFalse(result.isPaySuc)
        // result.txt is JSON whose extData holds the order id; verifying that order with payType 2
        // returns status "0", unpaid.
        val order = JSONObject(result.txt).getString("extData")
        assertEquals("0", ApiClient.getPay().verifyPay(order, null, 2).blockingFirst().result!!.data!!.payStatus)
    }

    // A second tap leaves no loading dialog of the first behind.
    @Test
    fun refusedOrderShowsThePaymentFailure() {
        TestApp.server
        // With no token the server refuses the order.
        SettingPreference.setToken("")
        val screen = open()
        screen.findViewById<android.view.View>(R.id.id_activity_pay_button).performClick()
        // The first tap's loading dialog; the second tap shows another one, whose text is watched.
        val first = ShadowDialog.getLatestDialog()
        screen.findViewById<android.view.View>(R.id.id_activity_pay_button).performClick()
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.id_dialog_loading_text)
        TestApp.until { text.text.toString() == "支付失败" }
        // One second on the main looper lets any delayed dismissal run; the first dialog is closed
        // and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(first.isShowing)
        assertFalse(screen.isFinishing)
    }
}
