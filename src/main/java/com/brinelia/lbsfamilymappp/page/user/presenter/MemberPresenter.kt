/*
 * Drives the membership purchase screen. It loads the product and pay-type list, creates an order
 * with the server for Alipay, WeChat or Google Play, and starts the platform purchase where the
 * order reply carries what it needs. It then confirms the payment with the server. Each request
 * runs on the IO scheduler and reports back on the main thread through mView, which may be null.
 * After a confirmed Google purchase, or after any verify reply, the presenter re-reads the user
 * profile and stores it in SettingPreference.
 */
package com.brinelia.lbsfamilymappp.page.user.presenter

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.data.AliPayEntity
import com.brinelia.cms.net.model.data.GooglePayEntity
import com.brinelia.cms.net.model.data.PayVerifyEntity
import com.brinelia.cms.net.model.data.UserInfoEntity
import com.brinelia.cms.net.model.data.WeChatPayEntity
import com.brinelia.cms.net.model.mylove.MemberEntity
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.google.pay.GooglePlay
import com.brinelia.lbsfamilymappp.page.user.contract.MemberContract
import com.brinelia.lbsfamilymappp.utils.server.alipay.AlipayServer
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * mActivity is closed only after a Google purchase is confirmed; the order methods use the
 * activity passed to each call instead.
 */
class MemberPresenter(var mView: MemberContract.View?, private val mActivity: Activity) : MemberContract.Presenter {


    /**
     * Whether the random-discount price is shown for pay type 1 (WeChat). Both flags start false,
     * are set only by getProductList and otherwise keep their last values.
     */
    var isVisibilityWx = false
    var isVisibilityAli = false

    override fun getIsVisibilityWx(): Boolean = isVisibilityWx
    override fun getIsVisibilityAli(): Boolean = isVisibilityAli


    override fun getProductList() {
        ApiClient.getUserApi()?.payConfig()
            ?.compose(RxSchedulers.observableIO2Main())
            ?.subscribe(object : BaseObserver<MemberEntity>() {

                override fun onSuccess(result: MemberEntity?) {
                    // The view is told before the flags below are updated, so reading
                    // getIsVisibilityWx or getIsVisibilityAli inside onProductList returns the
                    // values from the previous load.
                    mView?.onProductList(result)
                    // If payTypeList is null or empty, both flags keep whatever value they had
                    // before.
                    if (result != null && !result.payTypeList.isNullOrEmpty()) {

                        result.payTypeList?.forEach {
                            //判断是否显示微信随机减特价
                            when (it.id) {
                                1 -> {//微信
                                    // A null randomReduce counts as false, and ids other than 1
                                    // and 2 are ignored. If the same id appears twice, the later
                                    // entry overwrites the earlier one, e.g. id 1 with true then
                                    // id 1 with null leaves false.
                                    isVisibilityWx = it.randomReduce ?: false
                                }
                                2 -> {//支付宝
                                    isVisibilityAli = it.randomReduce ?: false
                                }
                            }
                        }
                    }
                }

                override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                    Log.d("qbs", "onFailure")
                    // A failed load reaches the view as a null product list rather than as an
                    // entity with an empty list.
                    mView?.onProductList(null)
                }
            })
    }

    override fun requestAliPayOrder(activity: Activity, goodsId: String) {

        // "1" is the pay-type code sent with the Alipay order; the WeChat order sends "2" and the
        // Google Play order "4".
        ApiClient.getPay().aliPay(goodsId, "1")
            ?.compose(RxSchedulers.observableIO2Main())
            ?.subscribe(object : BaseObserver<AliPayEntity>() {
                override fun onSuccess(result: AliPayEntity?) {
                    println("aliPay result:$result")
                    if (result != null) {
                        // The getWakeup() payload starts the Alipay payment. requestOrderSuc only
                        // means the order was created and the payment started; the payment outcome
                        // is checked later through verifyPay.
                        AlipayServer.payV2(activity, result.getWakeup())
                        mView?.requestOrderSuc()
                    } else {
                        mView?.requestOrderFail()
                    }
                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    mView?.requestOrderFail()
                }

            })

    }

    override fun requestWechatPayOrder(activity: Activity, goodsId: String) {

        ApiClient.getPay().wechatPay(goodsId, "2")
            ?.compose(RxSchedulers.observableIO2Main())
            ?.subscribe(object : BaseObserver<WeChatPayEntity>() {
                override fun onSuccess(result: WeChatPayEntity?) {
                    // The WeChat reply's contents are not used here; a non-null entity is enough
                    // to report success.
                    if (result != null) {
                        mView?.requestOrderSuc()
                    } else {
                        mView?.requestOrderFail()
                    }
                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    mView?.requestOrderFail()
                }

            })


    }

    override fun requestGooglePayOrder(
        activity: Activity,
        goodsId: String,
        productId: String,
        googlePay: GooglePlay?
    ) {


        ApiClient.getPay().googlePay(goodsId, "4")
            ?.compose(RxSchedulers.observableIO2Main())
            ?.subscribe(object : BaseObserver<GooglePayEntity>() {
                override fun onSuccess(result: GooglePayEntity?) {
                    // A reply without an order number cannot be tied to a purchase, so it takes
                    // the failure path and records its own analytics events.
                    if (result == null || TextUtils.isEmpty(result.getWakeup().orderNo)) {
                        EventUtils.onEvent("memberpresenter_requestgooglepayorder_fail","result == null || orderNo == null")
                        AdJustUtils.onEvent("1hw8ej")
                        mView?.requestOrderFail()
                        return
                    }

                    EventUtils.onEvent("memberpresenter_requestgooglepayorder_success")
                    AdJustUtils.onEvent("p11sa7")
                    // The server's order number is passed into the Google purchase flow. If
                    // googlePay is null, no purchase starts, yet the view still receives
                    // requestOrderSuc.
                    googlePay?.pay(activity, productId, result.getWakeup().orderNo ?: "", true)
                    mView?.requestOrderSuc()
                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    EventUtils.onEvent("memberpresenter_requestgooglepayorder_fail","$errorMsg")
                    mView?.requestOrderFail()
                }

            })


    }


    /**
     * Sends the completed Google purchase fields to the server for confirmation; the server's
     * reply body is not read.
     */
    fun googlePaySuccess(
        pkName: String,
        orderId: String,
        productId: String,
        developerPayload: String,
        obfuscatedAccountid: String,
        purchaseTime: String,
        purchaseState: String,
        purchaseToken: String
    ) {

        // Every value is sent as a string, so purchaseTime and purchaseState arrive as text, e.g.
        // "0" rather than 0.
        val map = HashMap<String, String>().apply {
            put("packageName", pkName)
            put("orderId", orderId)
            put("productId", productId)
            put("developerPayload", developerPayload)
            put("obfuscatedAccountid", obfuscatedAccountid)
            put("purchaseTime", purchaseTime)
            put("purchaseState", purchaseState)
            put("purchaseToken", purchaseToken)
        }

        // Gson turns the map into one flat JSON object, which is posted with a JSON content type.
        val body = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            Gson().toJson(map)
        )

        ApiClient.getPay().googlePaySuccess(body)
            ?.compose(RxSchedulers.observableIO2Main())
            ?.subscribe(object : BaseObserver<Any>() {

                override fun onSuccess(result: Any?) {
                    EventUtils.onEvent("memberpresenter_googlepaysuccess_onsuccess")
                    AdJustUtils.onEvent("kkkhds")
                    // userinfo() runs asynchronously and saves to preferences, so it may complete
                    // after the activity has already finished.
                    userinfo()
                    mActivity?.finish()
                }

                // On failure the view is not told and the activity stays open.
                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    EventUtils.onEvent("memberpresenter_googlepaysuccess_onfailure","$errorMsg")
                    AdJustUtils.onEvent("xnowin")
                }
            })
    }


    /**
     * Reads the order numbers out of the payment SDK result and asks the server to confirm them.
     * For payType 1, order must hold an alipay_trade_app_pay_response object with trade_no and
     * out_trade_no. For payType 2, the order number comes from extData and tradeOrder is sent
     * empty. Any other payType does nothing, and the view gets no callback.
     */
    override fun verifyPay(order: String?, payType: Int) {
        var outTradeOrder = ""
        var tradeOrder = ""
        try {
            when (payType) {
                1 -> {
                    val jsonObject = JSONObject(order)
                    val resultObject = jsonObject.getJSONObject("alipay_trade_app_pay_response")
                    tradeOrder = resultObject.getString("trade_no")
                    outTradeOrder = resultObject.getString("out_trade_no")
                    requestVerify(outTradeOrder, tradeOrder, payType)
                }
                2 -> {
                    val jsonObject = JSONObject(order)
                    outTradeOrder = jsonObject.getString("extData")
                    requestVerify(outTradeOrder, tradeOrder, payType)
                }
            }
        } catch (e: Exception) {
            // Unparsable JSON or a missing key throws and ends here, so requestVerify is never
            // called.
            mView?.verifyOrderFail()
        }

    }

    private fun requestVerify(outTradeOrder: String, tradeOrder: String, payType: Int) {
        ApiClient.getPay().verifyPay(outTradeOrder, tradeOrder, payType)
            ?.compose(RxSchedulers.observableIO2Main())
            ?.subscribe(object : BaseObserver<PayVerifyEntity>() {

                override fun onSuccess(result: PayVerifyEntity) {
                    println("verifyPay result:$result")
                    // status is compared as the string "200"; any other value counts as failure.
                    // The profile is refreshed after either outcome, but not when the request
                    // itself fails.
                    if (TextUtils.equals("200", result.status)) {
                        mView?.verifyOrderSuc(result.payStatus)
                    } else {
                        mView?.verifyOrderFail()
                    }
                    //更新下用户信息
                    userinfo()
                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    mView?.verifyOrderFail()
                }

            })
    }

    /**
     * 用户信息
     */
    fun userinfo() {
        // A profile with an empty uid is not stored, so an incomplete reply never overwrites the
        // saved user. A failed request is only logged.
        ApiClient.getUserApi().getUserInfo()
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<UserInfoEntity>() {
                override fun onSuccess(result: UserInfoEntity) {
                    Log.d("qbs", "onSuccess")
                    if (!TextUtils.isEmpty(result.uid)) {
                        saveUserInfo(result)
                    }
                }

                override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                    Log.d("qbs", "onFailure")
                }
            })
    }

    /**
     * 保存用户信息
     */
    fun saveUserInfo(result: UserInfoEntity) {//保存用户信息
        SettingPreference.saveUserInfo(result)
    }


}
