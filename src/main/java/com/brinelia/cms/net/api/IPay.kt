/*
 * Retrofit calls for payment: creating Google, Alipay and WeChat Pay orders, reporting a completed
 * Google purchase, converting coins, checking an order and seven-day withdrawals. Some paths are
 * absolute URLs on other hosts, so Retrofit does not apply the base URL to them; the rest resolve
 * against it. Each call returns an Observable, and the request is sent only when it is subscribed.
 */
package com.brinelia.cms.net.api

import com.brinelia.cms.net.model.Response
import com.brinelia.cms.net.model.WithDrawDataEntity
import com.brinelia.cms.net.model.WithdrawNewResultEntity
import com.brinelia.cms.net.model.data.AliPayEntity
import com.brinelia.cms.net.model.data.GooglePayEntity
import com.brinelia.cms.net.model.data.MemberCenterCardEntity
import com.brinelia.cms.net.model.data.NovelReqEntity
import com.brinelia.cms.net.model.data.PayVerifyEntity
import com.brinelia.cms.net.model.data.WeChatPayEntity

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface IPay {
    /**
     * Reports a Google purchase as query parameters; every value is nullable, and Retrofit drops
     * null ones from the URL.
     */
    @POST("https://pay.vendor.example/unifiedpay/gateway/google/com.brinelia.lbsfamilymappp/notify/order")
    fun googlePaySuccess(
        @Query("packageName") packageName: String?,
        @Query("orderId") orderId: String?,
        @Query("productId") productId: String?,
        @Query("developerPayload") developerPayload: String?,
        @Query("obfuscatedAccountid") obfuscatedAccountid: String?,
        @Query("purchaseTime") purchaseTime: String?,
        @Query("purchaseState") purchaseState: String?,
        @Query("purchaseToken") purchaseToken: String?
    ): Observable<Response<Any>>

    /**
     * Overload that posts a caller-built RequestBody, with a JSON Content-Type header declared
     * statically.
     */
    @POST("https://pay.vendor.example/unifiedpay/gateway/google/com.brinelia.lbsfamilymappp/notify/order")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun googlePaySuccess(@Body route: RequestBody): Observable<Response<Any>>

    /**
     * googlePay, aliPay and wechatPay post to the same path with the same parameters; only the
     * declared result type differs, so the caller picks the method whose result fits the payType
     * it sends.
     */
    @POST("app/v1/location/user/pay")
    fun googlePay(
        @Query("goodsId") goodsId: String?,
        @Query("payType") payType: String?
    ): Observable<Response<GooglePayEntity>>

    @POST("app/v1/location/user/pay")
    fun aliPay(
        @Query("goodsId") goodsId: String?,
        @Query("payType") payType: String?
    ): Observable<Response<AliPayEntity>>

    @POST("app/v1/location/user/pay")
    fun wechatPay(
        @Query("goodsId") goodsId: String?,
        @Query("payType") payType: String?
    ): Observable<Response<WeChatPayEntity>>


    /**
     * Two overloads share this path: this one sends query parameters, the next one a request body.
     */
    @POST("https://pay.vendor.example/unifiedpay/gateway/createCoinOrder")
    fun coinsConvertMember(
        @Query("pkg") pkg: String?,
        @Query("orderType") orderType: String?,
        @Query("totalFee") totalFee: String?,
        @Query("payType") payType: Int?
    ): Observable<Response<Any>>

    /**
     * Sends entity as the request body through the Retrofit instance's converter instead of as
     * query parameters.
     */
    @POST("https://pay.vendor.example/unifiedpay/gateway/createCoinOrder")
    fun coinsConvertMember(
        @Body entity: NovelReqEntity?
    ): Observable<Response<Any>>

    /**
     * payType is an Int here, while the order-creating calls send it as a String.
     */
    @GET("app/v1/location/user/pay-order")
    fun verifyPay(
        @Query("outTradeNo") outTradeNo: String?,
        @Query("tradeNo") tradeNo: String?,
        @Query("payType") payType: Int?
    ): Observable<Response<PayVerifyEntity>>

    /**
     * 小说书币兑换
     */
    @POST("app/v2/novel/coins/convert")
    fun coinsConvert(
        @Query("coins") coins: String?,@Query("level") level: String?,@Query("bookId") bookId: String?
    ): Observable<Response<Any>>


    /**
     * Absolute URL on another host; the result is typed as ArrayList rather than List.
     */
    @GET("https://feedapi.vendor.example/app/v2/novel/membConfig")
    fun getMemberCenterCard(
    ): Observable<Response<ArrayList<MemberCenterCardEntity>>>

    /**
     * The name parameter is sent under the query key realName.
     */
    @POST("app/v1/activity/seven-day/withdraw")
    fun withDraw(
            @Query("aliAccount") aliAccount: String?,
            @Query("realName") name: String?
    ): Observable<Response<WithdrawNewResultEntity>>

    @GET("app/v1/activity/seven-day/withdraw-data")
    fun withDrawData(
    ): Observable<Response<WithDrawDataEntity>>

}
