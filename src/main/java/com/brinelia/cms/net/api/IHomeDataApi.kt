/*
 * Retrofit calls for location tracks, the country list and novel setup, each returning an RxJava
 * Observable of the shared Response wrapper.
 */
package com.brinelia.cms.net.api

import com.brinelia.cms.net.model.AreaEntity
import com.brinelia.cms.net.model.PointEntity
import com.brinelia.cms.net.model.Response
import com.brinelia.cms.net.model.data.NovelInitEntity

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface IHomeDataApi {

    /**
     * startTs and endTs go out as strings, so the caller formats the time bounds before calling.
     */
    @GET("app/v1/location/sync-location-data-list")
    fun queryTrack(
        @Query("tid") tid: String,
        @Query("startTs") startTs: String,
        @Query("endTs") endTs: String
    ): Observable<Response<List<PointEntity>>>

    @GET("app/v1/location/sync-location-data/last")
    fun queryTrackLast(
        @Query("tid") tid: String,
    ): Observable<Response<PointEntity>>

    @GET("app/v1/country-info")
    fun getAreaList(): Observable<Response<List<AreaEntity>>>

    @GET
    fun initNovel(
        @Url url: String?,
        @Query("md5") md5: String,
        @Query("type") type: String
    ): Observable<Response<NovelInitEntity>>

}
