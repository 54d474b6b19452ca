/*
 * Retrofit ad calls: getAd fetches a list for one slot name from a fixed path, and showAd sends a
 * GET to a caller-supplied URL and returns the raw body.
 */
package com.brinelia.cms.net.api

import com.brinelia.cms.net.model.NewsEntity
import com.brinelia.cms.net.model.Response

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface IAdApi {

    @GET("v3/ads/")
    fun getAd(@Query("slotName") slotId: String): Observable<Response<List<NewsEntity>>>

    @GET
    fun showAd(@Url url: String): Observable<ResponseBody>

}
