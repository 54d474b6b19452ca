/*
 * Runs the GooglePlay billing wrapper against BillingClient under Robolectric and checks what it
 * reports through GooglePayCallback. Calls keeps three logs: plain events, purchases given to
 * onPaySuccess, and each view passed to verfication, so a test can later settle verification by
 * calling onVerificationSuc or onVerificationFail on that view. A purchase flow completes only
 * when BillingClient.completeNextFlowForTest() is called first; in these tests a pay without that
 * call ends in onCancel. Consuming or acknowledging happens only after the test settles
 * verification and idles the main looper.
 */
package com.brinelia.google.pay

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.brinelia.cms.common.Constant
import com.brinelia.google.bean.GooglePayResult
import com.brinelia.google.listener.GooglePayCallback
import com.brinelia.google.listener.VerificationProcessingContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GooglePlayTest {

    private class Calls : GooglePayCallback {
        val events = mutableListOf<String>()
        val paid = mutableListOf<GooglePayResult>()
        val checks = mutableListOf<VerificationProcessingContract.View>()
        override fun onSuccess(account: Any) { events += "success" }
        override fun onError(error: String) { events += "error:$error" }
        override fun onCancel() { events += "cancel" }
        override fun onPaySuccess(purchase: GooglePayResult) { paid += purchase }
        override fun verfication(callback: VerificationProcessingContract.View) { checks += callback }
    }

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = Calls()
    /**
     * JUnit builds the class anew for each test, so each test gets its own GooglePlay and Calls.
     */
    private val play = GooglePlay(activity, calls)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What the store still owns under this token (not consumed). */
    private fun owned(token: String): Purchase? =
        BillingClient.newBuilder(activity).build().queryPurchases(BillingClient.SkuType.SUBS)
            .purchasesList.firstOrNull { it.purchaseToken == token }

    @Test
    fun unpaidFlowIsCancelledAndPayReconnectsAfterEndConnection() {
        // completeNextFlowForTest() is not called first, so the flow ends unpaid and reports
        // cancel.
        play.pay(activity, "member_month", "M-unpaid", true)
        idle()
        assertEquals(listOf("cancel"), calls.events)
        // A second pay after endConnection still reaches the flow, so pay reconnects the client
        // itself.
        play.endConnection()
        play.pay(activity, "member_month", "M-unpaid", true)
        idle()
        assertEquals(listOf("cancel", "cancel"), calls.events)
        assertTrue(calls.paid.isEmpty() && calls.checks.isEmpty())
    }

    @Test
    fun skuQueryWithNoProductIsRetriedThenGivenUp() {
        play.pay(activity, "", "M-none", true)
        idle()
        // With an empty product id every SKU query fails. The query is tried once and then retried
        // goods_reconnection_number times, so a value of 3 gives four identical errors. After
        // that, queryCount is back at 0.
        assertEquals(List(Constant.goods_reconnection_number + 1) { "error:querySkuDetailsAsync " }, calls.events)
        assertEquals(0, play.queryCount)
    }

    @Test
    fun paidFlowIsReportedThenConsumedOnceVerified() {
        BillingClient.completeNextFlowForTest()
        play.pay(activity, "member_quarter", "M-paid", true)
        idle()
        val result = calls.paid.single()
        // The account id is the one passed to pay, and the test expects purchaseState "1".
        assertEquals(listOf(activity.packageName, "member_quarter", "M-paid", "1"),
            listOf(result.packageName, result.productId, result.obfuscatedAccountid, result.purchaseState))
        val purchase = owned(result.purchaseToken)!!
        // Nothing is consumed until the view reports success and the looper runs. After that, the
        // store no longer owns the token and productId is cleared.
        calls.checks.single().onVerificationSuc()
        idle()
        assertNull(owned(result.purchaseToken))
        assertEquals("", play.productId)
        assertTrue(calls.events.isEmpty())
        // Consuming it again: the store no longer owns it.
        play.handlePurchase(purchase)
        // handlePurchase asks for verification again, so checks[1] is the second view. Consuming
        // an already consumed purchase ends in onError with the store's message.
        calls.checks[1].onVerificationSuc()
        idle()
        assertEquals(listOf("error:The item is not owned."), calls.events)
    }

    @Test
    fun restoredPurchaseIsAcknowledgedOnlyAfterVerification() {
        BillingClient.completeNextFlowForTest()
        play.pay(activity, "member_year", "M-ack", true)
        idle()
        val purchase = owned(calls.paid.single().purchaseToken)!!
        val later = Calls()
        // A second wrapper with its own Calls is handed an existing purchase, so its errors and
        // its success land only in later.
        val restored = GooglePlay(activity, later)
        restored.acknowledgePurchase(purchase)
        // A failed verification reports an error and leaves the purchase unacknowledged.
        later.checks.single().onVerificationFail()
        idle()
        assertEquals(listOf("error:zxhl service Verification Fail"), later.events)
        assertFalse(purchase.isAcknowledged)
        restored.acknowledgePurchase(purchase)
        later.checks[1].onVerificationSuc()
        idle()
        // The purchase is acknowledged only after success, and onSuccess follows.
        assertTrue(purchase.isAcknowledged)
        assertEquals("success", later.events.last())
    }
}
