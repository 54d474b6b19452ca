/*
 * Retrofit calls behind a novel reader: coin awards, reward lookups, chapter catalog and content,
 * and ad status. Several award methods post to one path and differ only in which query parameters
 * they add. Two methods take the full request URL from the caller instead of a fixed path.
 */
package com.brinelia.cms.net.api

import com.brinelia.cms.net.model.AdStatusEntity
import com.brinelia.cms.net.model.CoinEntity
import com.brinelia.cms.net.model.Response
import com.brinelia.cms.net.model.data.NovelCatalogEntity
import com.brinelia.cms.net.model.data.NovelContentEntity
import com.brinelia.cms.net.model.data.NovelRewardEntity
import com.brinelia.cms.net.model.data.RewardsNumEntity

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface INovelWebView {

    /**
     * Same path as addDoubleCoins and the three-argument overload; only the set of query
     * parameters differs.
     */
    @POST("app/v2/common/award")
    fun addCoins(
        @Query("type") type: Long,
        @Query("md5") md5: String,
    ): Observable<Response<CoinEntity>>

    /**
     * Overload that also sends id; Kotlin picks it by argument count, and both overloads post to
     * the same path.
     */
    @POST("app/v2/common/award")
    fun addCoins(
        @Query("type") type: Long,
        @Query("md5") md5: String,
        @Query("id") id: String,
    ): Observable<Response<CoinEntity>>

    //任务翻倍
    @POST("app/v2/common/award")
    fun addDoubleCoins(
        @Query("sessionId") sessionId: String,
        @Query("type") type: Long,
        @Query("md5") md5: String
    ): Observable<Response<CoinEntity>>

    //每日签到翻倍领取
    @POST("app/v2/common/award/doublingAward")
    fun addSignDoubleCoins(
        @Query("sessionId") sessionId: String
    ): Observable<Response<CoinEntity>>


    //增值功能，完成阅读任务，领取金币
    @POST("app/v2/novel/userTaskAware")
    fun newAddCoin(

        @Query("md5") md5: String,

        @Query("type") type: Long,

        @Query("adId") sid: String,

        @Query("adSign") adSign: String
    ): Observable<Response<CoinEntity>>

    //完成视频广告
    @POST("apollo/v1/fiction/task/complete")
    fun completeAdTask(
    ): Observable<Response<Any>>

    //增值功能，根据episodeId获取奖励接口
    @FormUrlEncoded
    @POST()
    fun completRewards(
        @Url url: String?,
        @FieldMap params: Map<String, String>
    ): Observable<Response<NovelRewardEntity>>

    //获取书币奖励接口
    @GET()
    fun getRewardsNum(
        @Url url: String?
    ): Observable<Response<RewardsNumEntity>>

    /**
     * All three parameters are nullable; Retrofit leaves a null query value out of the URL, so a
     * null page or num sends no such parameter.
     */
    @GET("app/v1/novel/chapters")
    fun getCatalogChaptersList(
        @Query("bookId") bookId: String?,
        @Query("num") num: Int?,
        @Query("page") page: Int?,
    ): Observable<Response<NovelCatalogEntity>>

    /**
     * chapterIndex is sent as a string, unlike the Int page used for the catalog list.
     */
    @GET("app/v2/novel/content")
    fun getCatalogContentList(
        @Query("bookId") bookId: String,
        @Query("chapterIndex") chapterIndex: String,
    ): Observable<Response<NovelContentEntity>>

    /**
     * The url argument goes out as a query parameter value, not as the request target, so Retrofit
     * URL-encodes it.
     */
    @GET("app/v2/novel/getAdStatusNew")
    fun getAdStatus(
        @Query("slot_id") slotId: String?,
        @Query("sid") sid: Int,
        @Query("url") url: String,
        @Query("md5") md5: String,
    ): Observable<Response<AdStatusEntity>>
}
