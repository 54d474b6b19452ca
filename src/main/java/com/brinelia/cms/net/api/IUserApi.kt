/*
 * Retrofit calls for accounts and the social side of the app: device, code and phone-token login,
 * profile edits, location upload, version check, feedback, friends, emergency contacts and
 * messages. Most paths resolve against the base URL. A few are absolute and skip it, and two
 * generic methods take the whole URL from the caller.
 */
package com.brinelia.cms.net.api

import com.brinelia.cms.net.model.FriendEntity
import com.brinelia.cms.net.model.MessageEntity
import com.brinelia.cms.net.model.Response
import com.brinelia.cms.net.model.UploadLocationEntity
import com.brinelia.cms.net.model.VersionEntity
import com.brinelia.cms.net.model.data.FeedBackEntity
import com.brinelia.cms.net.model.data.UserInfoEntity
import com.brinelia.cms.net.model.mylove.EmergencyContactEntity
import com.brinelia.cms.net.model.mylove.FindUserEntity
import com.brinelia.cms.net.model.mylove.HasMessageEntity
import com.brinelia.cms.net.model.mylove.MemberEntity

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface IUserApi {

    /**
     * Returns retrofit2.Response rather than the app's Response wrapper, so callers see the status
     * code and headers and read the raw body themselves.
     */
    @POST
    fun webApiPost(@Url url: String): Observable<retrofit2.Response<ResponseBody>>

    /**
     * GET counterpart of webApiPost, with the same raw result.
     */
    @GET
    fun webApiGet(@Url url: String): Observable<retrofit2.Response<ResponseBody>>

    /**
     * Login with no parameters, returning the same UserInfoEntity as the code and phone logins.
     */
    @POST("app/v1/auth/tourist-login")
    fun deveiceLogin(): Observable<Response<UserInfoEntity>>

    @GET("app/v1/auth/logout")
    fun userLogout(): Observable<Response<Any>>

    /**
     * Both ids are Long and are sent as decimal strings in the query.
     */
    @POST("app/v1/location/syncTerminalInfo")
    fun syncTerminal(
        @Query("terminalId") terminalId: Long,
        @Query("trackId") trackId: Long
    ): Observable<Response<Any>>

    //登录
    @POST("https://feedapi.vendor.example/app/v1/auth/sendCode")
    fun requestCode(
        @Query("phoneNo") phone: String,
        @Query("phoneCode") phoneCode: String
    ): Observable<Response<Any>>


    /**
     * Sends phoneNo under the same key as requestCode, plus the code; requestCode posts to an
     * absolute URL, while this call uses the base URL.
     */
    @POST("app/v1/auth/phoneCodeLogin")
    fun requestCodeLogin(
        @Query("phoneNo") phone: String,
        @Query("code") code: String
    ): Observable<Response<UserInfoEntity>>


    /**
     * Absolute URL outside the base URL. The first argument goes out as appId and the second as
     * token.
     */
    @POST("https://api.vendor.example/api/v1/auth/syLoginV2")
    fun requestPhoneLogin(
        @Query("appId") appId: String,
        @Query("token") token: String
    ): Observable<Response<UserInfoEntity>>


    //上传位置的数据
    @POST("app/v1/location/sync-location-data")
    fun updateLocation(@Body data: UploadLocationEntity): Observable<Response<Any>>


    /**
     * A null newNickname leaves the parameter out of the URL rather than sending an empty value.
     */
    @POST("app/v1/location/user/set-nickname")
    fun modifyNickName(@Query("newNickname") newNickname: String?): Observable<Response<Any>>

    @POST("app/v1/location/user/read-msg")
    fun readMessage(): Observable<Response<Any>>


    /**
     * All four body measures go as strings in the query, not as a form or JSON body.
     */
    @POST("app/v2/novel/saveUserInfo")
    fun saveUserInfo(
        @Query("sex") sex: String,
        @Query("weight") weight: String,
        @Query("age") age: String,
        @Query("height") height: String
    ): Observable<Response<Any>>


    /**
     * Absolute URL, so the base URL is not applied.
     */
    @GET("https://api.vendor.example/api/v1/version/com.brinelia.lbsfamilymappp")
    fun getVersion(): Observable<Response<VersionEntity>>


    /**
     * APP 反馈信息
     */
    @POST("app/v1/user/feedback")
    fun requestFeedBack(
        @Query("content") content: String,
        @Query("contact") contact: String
    ): Observable<Response<FeedBackEntity>>

    /**
     * addContact and addFriends both take a phone number but post to different paths.
     */
    @POST("app/v1/location/friend/contact-by-phoneNo")
    fun addContact(@Query("phoneNo") phoneNo: String): Observable<Response<Any>>

    @POST("app/v1/location/friend/phone-no-invite")
    fun addFriends(@Query("phoneNo") phone: String): Observable<Response<Any>>

    /**
     * agree and removeContact identify the record by lfId, while delFriends and setNickName use
     * friendUid.
     */
    @POST("app/v1/location/friend/agree-lf")
    fun agree(@Query("lfId") lfId: String): Observable<Response<Any>>

    /**
     * Unlike the other friend calls, code may be null, and then no code parameter is sent.
     */
    @POST("app/v1/location/friend/code-invite")
    fun codeInvite(@Query("code") code: String?): Observable<Response<Any>>

    @POST("app/v1/location/friend/remove")
    fun delFriends(@Query("friendUid") friendUid: String): Observable<Response<Any>>

    /**
     * The query key here is phone, not phoneNo as in the other phone-based calls.
     */
    @GET("app/v1/location/user/find")
    fun findUser(@Query("phone") phone: String): Observable<Response<FindUserEntity>>

    @GET("app/v1/location/friend/contact/list")
    fun getContactList(): Observable<Response<List<EmergencyContactEntity>>>

    @GET("app/v1/location/friend/list")
    fun getFriendList(): Observable<Response<List<FriendEntity>>>

    @GET("app/v1/location/message-list")
    fun getMessageList(): Observable<Response<List<MessageEntity>>>

    @GET("app/v1/location/user/info")
    fun getUserInfo(): Observable<Response<UserInfoEntity>>

    @GET("app/v1/location/user/has-new-msg")
    fun hasNewMessage(): Observable<Response<HasMessageEntity>>

    @GET("app/v1/location/user/pay-config")
    fun payConfig(): Observable<Response<MemberEntity>>

    @POST("app/v1/location/friend/contact/remove")
    fun removeContact(@Query("lfId") lfId: String): Observable<Response<Any>>

    @POST("app/v1/location/friend/contact/send")
    fun sendContact(): Observable<Response<Any>>

    /**
     * Both values are required strings, unlike the nullable one in modifyNickName.
     */
    @POST("app/v1/location/friend/nickname")
    fun setNickName(
        @Query("friendUid") friendUid: String,
        @Query("newNickname") newNickname: String
    ): Observable<Response<Any>>

}
