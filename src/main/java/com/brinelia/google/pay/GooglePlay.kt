package com.brinelia.google.pay

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.brinelia.cms.common.Constant
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.EventUtils
import com.brinelia.google.bean.GooglePayResult
import com.brinelia.google.listener.GooglePayCallback
import com.brinelia.google.listener.VerificationProcessingContract

/**
 * The purchase listener uses the constructor's payCallback directly, while every other path reads
 * the mutable callback field. Reassigning callback therefore does not change where purchase-flow
 * results go.
 */
class GooglePlay(context: Context, payCallback: GooglePayCallback?) {
    private var mConnection: Connection? = null
    var callback: GooglePayCallback? = null
    /**
     * Retries made in the current run of failed connection setups. It is reset to 0 by a
     * successful setup, by reaching Constant.pay_reconnection_number, and by each call to pay.
     */
    private var connectionCount = 0
    /**
     * Counts SKU-detail re-queries made by pay, capped by Constant.goods_reconnection_number. It
     * is reset when a purchase result arrives, when a billing flow launches, when the cap is hit,
     * or when pay is called with isResetQueryCount true.
     */
    var queryCount = 0
    /**
     * Holds the sku of the pay request in progress, and empty means none. After a successful
     * consume or acknowledge, onSuccess fires only while this is empty. For example, a purchase
     * found by queryPurchases with no pending pay gets onSuccess, while a fresh pay purchase does
     * not.
     */
    var productId = ""
    var obfuscatedAccountid = ""
    var context: Context
    /**
     * Timestamp taken at the first retry of a failure run, logged with every retry event so the
     * events of one run share a key.
     */
    private var sessionStr = ""

    /**
     * enablePendingPurchases allows purchases that complete later. The listener receives the
     * outcome of every launchBillingFlow call made in pay.
     */
    private var billingClient: BillingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(PurchasesUpdatedListener { billingResult, purchases ->
            queryCount = 0
            Log.i("GooglePay", "onPurchasesUpdated 支付结果回调")
            // Success needs both an OK code and a non-null list. An OK result with a null list
            // falls through to the error branch below.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                //用户成功付款
                EventUtils.onEvent("googlepay_billingClient_success")
                AdJustUtils.onEvent("oar1va")
                for (purchase in purchases) {
                    var googlePayResult: GooglePayResult = GooglePayResult()
                    googlePayResult.packageName = purchase.packageName
                    googlePayResult.orderId = purchase.orderId
                    googlePayResult.productId = productId
                    googlePayResult.obfuscatedAccountid = obfuscatedAccountid
                    googlePayResult.developerPayload = "${purchase.developerPayload}"
                    // purchaseTime and purchaseState are stored as their string forms.
                    googlePayResult.purchaseTime = "${purchase.purchaseTime}"
                    googlePayResult.purchaseState = "${purchase.purchaseState}"
                    googlePayResult.purchaseToken = purchase.purchaseToken

                    // onPaySuccess fires before verification and consumption. In a pay flow this
                    // is the caller's only success signal, because handlePurchase clears productId
                    // instead of calling onSuccess.
                    if (payCallback != null) {
                        payCallback.onPaySuccess(googlePayResult)
                    }
                    // Starts verification and then consumption of this purchase, so it can be
                    // bought again.
                    handlePurchase(purchase)

                }

            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                //用户取消付款

                EventUtils.onEvent("googlepay_billingClient_cancel")
                AdJustUtils.onEvent("pdxu0e")


                // A cancelled flow reports onCancel only, with no onError.
                if (payCallback != null) {
                    payCallback.onCancel()
                }

            } else {
                //错误
                EventUtils.onEvent(
                    "googlepay_billingClient_error",
                    "${billingResult.debugMessage}"
                )
                AdJustUtils.onEvent("styhdp")

                // Every other outcome, including an OK result with a null list, reports the
                // library's debug message as an error.
                if (payCallback != null) {
                    payCallback.onError("${billingResult.debugMessage}")
                }
            }
        }).build()

    /**
     * Copies the constructor arguments into the fields the other methods read.
     */
    init {
        callback = payCallback
        this.context = context
    }


    /**
     * The shown code invokes this only with true, once the client is ready. A failed setup goes to
     * reConnection instead, and this callback is not called for it.
     */
    interface Connection {
        fun onConnection(isConnection: Boolean)
    }


    /**
     * 连接
     */
    fun startConnection(onConnection: Connection) {
        mConnection = onConnection
        // A ready client skips setup and runs the caller's work at once, without touching
        // connectionCount.
        if (billingClient.isReady) {
            //准备就绪
            onConnection.onConnection(true)
        } else {
            // Setup is asynchronous, and the listener decides between running the caller's work
            // and retrying.
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready. You can query purchases here.
                        //连接成功
                        if (connectionCount != 0) {
                            val currentTime = System.currentTimeMillis()
                            EventUtils.onEvent("googlepay_connection_success","[currentTime]:$currentTime ___ [connectionCount]:$connectionCount")
                        }
                        onConnection.onConnection(true)
                        connectionCount = 0
                    } else {
                        // Each failed setup both retries and reports onError. A run of three
                        // failures can therefore produce three errors before a later success runs
                        // the pending work.
                        reConnection(onConnection)
                        if (callback != null) {
                            callback!!.onError("${billingResult.debugMessage}")
                        }
                    }
                }

                // A connection dropped after setup is retried the same way and also reported as an
                // error.
                override fun onBillingServiceDisconnected() {
                    // 连接失败
                    reConnection(onConnection)
                    if (callback != null) {
                        callback!!.onError("Try to restart the connection on the next request to\nGoogle Play by calling the startConnection() method")
                    }
                }
            })
        }
    }


    /**
     * 连接失败重新连接
     */
    private fun reConnection(onConnection: Connection) {
        Log.e("GooglePlay", "reConnection")
        //重新链接
        if (connectionCount == 0) {
            // Only the first retry of a run stamps a new session, so later retries in that run log
            // the same value.
            sessionStr = System.currentTimeMillis().toString()
        }
        // Assume Constant.pay_reconnection_number is 3 and each retry fails. Failures one to three
        // call startConnection and raise the count to 1, 2 and 3. The fourth sees 3, which is not
        // below 3, so it resets to 0 and starts no new attempt, ending the run.
        if (connectionCount < Constant.pay_reconnection_number) {
            startConnection(onConnection)
            Log.i("GooglePay", "连接${connectionCount}")
            connectionCount++
        } else {
            Log.i("GooglePay", "重置连接次数")
            connectionCount = 0
        }
        // Logged after either branch, so the event that ends a run reports a count of 0.
        EventUtils.onEvent("googlepay_reConnection_error","[sessio_cnurrentTime]:$sessionStr ___ [connectionCount]:$connectionCount")
    }


    /**
     * 确认购买
     */
    fun acknowledgePurchase(purchase: Purchase) {
        // Acknowledges a purchase rather than consuming it, after the same verification step as
        // handlePurchase. It logs the same event names as handlePurchase.
        EventUtils.onEvent("googlepay_handlePurchase")
        AdJustUtils.onEvent("ldapoi")

        // Only PURCHASED purchases proceed. Pending or other states are reported through onError
        // at the else branch.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // With no callback set, nothing happens at all: no verification, no acknowledgement
            // and no error.
            if (callback != null) {
                // The callback performs the verification and answers through onVerificationSuc or
                // onVerificationFail on this view.
                callback!!.verfication(object : VerificationProcessingContract.View {
                    override fun onVerificationFail() {
                        EventUtils.onEvent("googlepay_handlePurchase_onverificationfail")
                        AdJustUtils.onEvent("bh2nvz")

                        if (callback != null) {
                            // A failed verification ends the flow here, and the purchase is left
                            // unacknowledged.
                            callback!!.onError("zxhl service Verification Fail")
                        }
                    }

                    override fun onVerificationSuc() {
                        EventUtils.onEvent("googlepay_handlePurchase_onverificationsuc")
                        AdJustUtils.onEvent("tk4v8x")

                        var acknowledgeParams: AcknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .setDeveloperPayload(purchase.developerPayload)
                                .build()
                        // The acknowledge call is wrapped in startConnection so it only runs once
                        // the client reports ready.
                        startConnection(object : Connection {
                            override fun onConnection(isConnection: Boolean) {
                                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    // A purchase that is already acknowledged makes no billing
                                    // call and produces no callback.
                                    if (!purchase.isAcknowledged) {
                                        billingClient.acknowledgePurchase(acknowledgeParams,
                                            object : AcknowledgePurchaseResponseListener {
                                                override fun onAcknowledgePurchaseResponse(billingResult: BillingResult?) {
                                                    // On success the result splits on productId. If it
                                                    // is empty, no pay request is pending and
                                                    // onSuccess(purchase) fires. Otherwise the purchase
                                                    // belongs to the current pay call, which already
                                                    // reported onPaySuccess, so the request fields are
                                                    // only cleared.
                                                    if (billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                                        //确认成功
                                                        if (productId == "") {
                                                            EventUtils.onEvent("googlepay_handlePurchase_onverificationsuc_onsuccess")
                                                            AdJustUtils.onEvent("dq1x22")
                                                            if (callback != null) {
                                                                callback!!.onSuccess(purchase)
                                                            }
                                                        } else {
                                                            EventUtils.onEvent("googlepay_handlePurchase_onverificationsuc_onpaysuccess")
                                                            AdJustUtils.onEvent("y1zmyz")
                                                            productId = ""
                                                            obfuscatedAccountid = ""
                                                        }
                                                    } else {
                                                        // A null result or a non-OK code is logged and
                                                        // reported, using an empty message when the result
                                                        // itself is null.
                                                        EventUtils.onEvent(
                                                            "googlepay_handlePurchase_onverificationsuc_fail",
                                                            "${billingResult?.debugMessage}"
                                                        )
                                                        AdJustUtils.onEvent("pxeir1")

                                                        if (callback != null) {
                                                            callback!!.onError(
                                                                billingResult?.debugMessage ?: ""
                                                            )
                                                        }
                                                    }
                                                }
                                            })


                                    }

                                }

                            }
                        })
                    }
                })
            }

        } else {
            if (callback != null) {
                callback!!.onError("purchase.purchaseState is not Purchase.PurchaseState.PURCHASED (${purchase.purchaseState})")
            }
        }
    }


    /**
     * 消耗
     */
    fun handlePurchase(purchase: Purchase) {
        // Consumes a verified purchase so the same product can be bought again. Both the purchase
        // listener and queryPurchases call this for each purchase.
        EventUtils.onEvent("googlepay_handlePurchase")
        AdJustUtils.onEvent("ldapoi")

        // Only PURCHASED purchases are verified and consumed. Other states go straight to onError.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (callback != null) {
                // Consumption waits for the callback's verification answer. A failure reports
                // onError and leaves the purchase unconsumed.
                callback!!.verfication(object : VerificationProcessingContract.View {
                    override fun onVerificationFail() {
                        EventUtils.onEvent("googlepay_handlePurchase_onverificationfail")
                        AdJustUtils.onEvent("bh2nvz")

                        if (callback != null) {
                            callback!!.onError("zxhl service Verification Fail")
                        }
                    }

                    override fun onVerificationSuc() {
                        EventUtils.onEvent("googlepay_handlePurchase_onverificationsuc")
                        AdJustUtils.onEvent("tk4v8x")

                        var consumeParams: ConsumeParams =
                            ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .setDeveloperPayload(purchase.developerPayload)
                                .build()
                        // Unlike acknowledgePurchase, this path does not re-check state or
                        // acknowledgement before consuming.
                        startConnection(object : Connection {
                            override fun onConnection(isConnection: Boolean) {
                                billingClient.consumeAsync(consumeParams,
                                    object : ConsumeResponseListener {
                                        override fun onConsumeResponse(
                                            billingResult: BillingResult?,
                                            purchaseToken: String?
                                        ) {
                                            if (billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                                //消耗成功
                                                if (productId == "") {
                                                    EventUtils.onEvent("googlepay_handlePurchase_onverificationsuc_onsuccess")
                                                    AdJustUtils.onEvent("dq1x22")
                                                    if (callback != null) {
                                                        callback!!.onSuccess(purchase)
                                                    }
                                                } else {
                                                    EventUtils.onEvent("googlepay_handlePurchase_onverificationsuc_onpaysuccess")
                                                    AdJustUtils.onEvent("y1zmyz")
                                                    productId = ""
                                                    obfuscatedAccountid = ""
                                                }
                                            } else {
                                                EventUtils.onEvent(
                                                    "googlepay_handlePurchase_onverificationsuc_fail",
                                                    "${billingResult?.debugMessage}"
                                                )
                                                AdJustUtils.onEvent("pxeir1")

                                                if (callback != null) {
                                                    // The error text falls back in order: debug message,
                                                    // then the purchase token, then a fixed text.
                                                    callback!!.onError(
                                                        billingResult?.debugMessage ?: purchaseToken
                                                                ?: "consumeAsync fail"
                                                    )
                                                }
                                            }
                                        }

                                    })
                            }
                        })
                    }
                })
            }

        } else {
            if (callback != null) {
                callback!!.onError("purchase.purchaseState is not Purchase.PurchaseState.PURCHASED (${purchase.purchaseState})")
            }
        }

    }


    /**
     * 查询商品
     * list：商品ID
     */
    fun querySkuDetails(list: ArrayList<String>) {
        // Copies the given ids into a fresh list and queries them as subscriptions once connected.
        var mSkuDetailsParams: SkuDetailsParams.Builder
        var skuList: MutableList<String?>? = ArrayList<String?>()
        skuList!!.addAll(list)
        mSkuDetailsParams = SkuDetailsParams.newBuilder()
        mSkuDetailsParams.setSkusList(skuList)!!.setType(BillingClient.SkuType.SUBS)
        startConnection(object : Connection {
            override fun onConnection(isConnection: Boolean) {
                if (billingClient != null) {
                    var log = "google pay:"
                    billingClient.querySkuDetailsAsync(
                        mSkuDetailsParams.build(),
                        object : SkuDetailsResponseListener {
                            override fun onSkuDetailsResponse(
                                p0: BillingResult?,
                                p1: MutableList<SkuDetails>?
                            ) {
                                // Any outcome other than OK with a list is logged under the tag
                                // qqbs. If the result is null, the concatenation appends the text
                                // null.
                                if (p0 != null && p0.responseCode == BillingClient.BillingResponseCode.OK && p1 != null) {
                                    for (i in p1) {
                                    }
                                } else {
                                    log += p0?.debugMessage
                                    Log.e("qqbs", log)
                                }
                            }
                        })
                }
            }
        })
    }


    /**
     * 支付
     * isResetQueryCount 是否重置查询次数
     */
    fun pay(activity: Activity, sku: String, order: String, isResetQueryCount: Boolean) {
        // Starts a subscription purchase for one sku. order is passed as the billing account id
        // and stored for the purchase listener.
        EventUtils.onEvent("googlepay_pay")
        AdJustUtils.onEvent("y4sjtm")

        // External callers pass true to start with a full re-query budget. Internal retries below
        // pass false so the count keeps growing.
        if (isResetQueryCount) {
            queryCount = 0
            Log.i("GooglePay", "queryCount = 0")
        }

        this.productId = sku
        this.obfuscatedAccountid = order
        // Resetting here gives each pay call, including a retry, the full connection-retry budget.
        connectionCount = 0

        var product: ArrayList<String> = ArrayList<String>()
        product.add(this.productId)
        // Queries only the requested sku, as a subscription.
        val querySkuDetailsParams: SkuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(product)
            .setType(BillingClient.SkuType.SUBS)
            .build()
        startConnection(object : Connection {
            override fun onConnection(isConnection: Boolean) {
                //准备
                if (billingClient != null) {
                    billingClient.querySkuDetailsAsync(
                        querySkuDetailsParams,
                        object : SkuDetailsResponseListener {
                            override fun onSkuDetailsResponse(
                                p0: BillingResult?,
                                p1: MutableList<SkuDetails>?
                            ) {
                                // Elvis binds tighter than the comparison, so a null list counts
                                // as size 0 and takes the failure branch.
                                if (p0?.responseCode == BillingClient.BillingResponseCode.OK && p1?.size ?: 0 > 0) {
                                    EventUtils.onEvent("googlepay_pay_show")
                                    AdJustUtils.onEvent("8ix2tq")

                                    if (p1 != null) {
                                        // Launches a billing flow for each returned detail, each
                                        // carrying order as its account id. The outcome arrives in
                                        // the purchase listener at the client builder.
                                        for (i in p1) {
                                            var commodityParams =
                                                BillingFlowParams.newBuilder()
                                                    .setSkuDetails(i)
                                                    .setAccountId(order)
                                                    .build()
                                            billingClient.launchBillingFlow(activity, commodityParams)
                                            //成功清空
                                            queryCount = 0
                                        }
                                    }

                                } else {
                                    EventUtils.onEvent("googlepay_pay_error","${p0?.debugMessage}")
                                    AdJustUtils.onEvent("arlvyn")

                                    var log = "google pay:"
                                    log += p0?.debugMessage
                                    Log.e("qqbs", log)

                                    // Assume Constant.goods_reconnection_number is 2. The first
                                    // failure raises the count to 1 and calls pay again, and the
                                    // second raises it to 2 and calls pay again. The third finds
                                    // 2, which is not below 2, and resets to 0, so there are at
                                    // most two re-queries.
                                    if (queryCount < Constant.goods_reconnection_number) {
                                        //重新查询
                                        queryCount++
                                        pay(activity, sku, order, false)
                                        Log.i("GooglePay", "查询${queryCount}")
                                    } else {
                                        queryCount = 0
                                        Log.i("GooglePay", "queryCount = 0")
                                    }

                                    // Every failed query reports onError, including ones that
                                    // trigger a retry. The caller can therefore see several errors
                                    // for one pay request.
                                    if (callback != null) {
                                        callback!!.onError("querySkuDetailsAsync ${p0?.debugMessage}")
                                    }
                                }
                            }

                            ;
                        });
                }
            }
        })

    }


    /**
     * 查询本地商品订单
     */
    fun queryPurchases() {
        // Reads the in-app purchases the library already holds and passes each to handlePurchase.
        // With no pay pending, each successful consume then fires onSuccess.
        startConnection(object : Connection {
            override fun onConnection(isConnection: Boolean) {
                if (billingClient != null) {
                    //支持查询商品列表
                    val purchasesResult: Purchase.PurchasesResult =
                        billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    // The log shows sizenull when the library returns no list.
                    Log.d("purchasesResult", "size" + purchasesResult.purchasesList?.size)
                    val mPurchaseList = purchasesResult.purchasesList
                    if (mPurchaseList != null) {
                        for (purchase in mPurchaseList) {
                            handlePurchase(purchase)
                        }
                    }
                }


            }
        })
    }


    /**
     * 查看所有购买记录
     */
    fun queryPurchaseHistoryAsync() {
        // Runs without startConnection, so it depends on an earlier call having already connected
        // the client.
        if (billingClient != null) {
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                object : PurchaseHistoryResponseListener {
                    override fun onPurchaseHistoryResponse(
                        billingResult: BillingResult?,
                        purchasesList: List<PurchaseHistoryRecord>?
                    ) {
                        if (billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                            for (purchase in purchasesList) {
                            }
                        }
                    }

                })
        }

    }


    /**
     * 断开连接
     */
    fun endConnection() {
        // Closes the connection of the billingClient built in the constructor. This class never
        // builds another client.
        if (billingClient != null) {
            billingClient.endConnection()
        }
    }
}
