/*
 * One GET for the app config. md5 and type are sent as query parameters, and the body comes
 * wrapped in Response.
 */
package com.brinelia.cms.net.api

import com.brinelia.cms.contract.NetConfig
import com.brinelia.cms.net.model.AppConfig
import com.brinelia.cms.net.model.Response

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ICfgApi {

    @GET(NetConfig.Other.APP_CONFIG)
    fun getConfig(@Query("md5") md5: String, @Query("type") type: String): Observable<Response<AppConfig>>
}
