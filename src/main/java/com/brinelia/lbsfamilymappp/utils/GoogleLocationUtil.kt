/*
 * Keeps one process-wide Google Play services location client and reports fixes to a single
 * registered CLocationCallBack. The init block builds the client and a high-accuracy request.
 * requestLocation stores the callback and connects; onConnected then sends the last known location
 * and subscribes locationListener for repeated fixes. A failed or suspended connection reports
 * (0,0) and a null Location instead of a fix.
 */
package com.brinelia.lbsfamilymappp.utils

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.widget.Toast
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.brinelia.cms.common.AppliContext

object GoogleLocationUtil {

    /**
     * Only one callback is held. Each requestLocation replaces it and stopLocation clears it, and
     * the listeners report nothing while it is null.
     */
    private var mLocationCallBack: CLocationCallBack? = null
    private var mGoogleApiClient:GoogleApiClient? = null
    private var mLocationRequest:LocationRequest? = null

    val isConnected : Boolean
        get() {
        //是否已连接到服务器
            if (mGoogleApiClient != null) {
                // Inside run the client is the receiver, so isConnected here is the client's own
                // method, not this property.
                mGoogleApiClient!!.run {
                    if (isConnected) {
                        return true
                    }
                }
            }
            return false
        }


    private fun initGoogleApiClient() {
        mGoogleApiClient = GoogleApiClient.Builder(AppliContext.get())
            .addOnConnectionFailedListener(connectionFailedListener)
            .addConnectionCallbacks(connectionCallbacks)
            .addApi(LocationServices.API)
            .build()
    }

    /**
     * 连接失败监听
     */
    private val connectionFailedListener = object : GoogleApiClient.OnConnectionFailedListener {
        // Every failure code reaches the callback as coordinates (0,0) and a null Location with
        // the stop flag set; only SERVICE_MISSING also shows a toast.
        override fun onConnectionFailed(connectionResult: ConnectionResult) {
            when (connectionResult.errorCode) {
                ConnectionResult.SERVICE_MISSING -> Toast.makeText(
                    AppliContext.get(), "Google play service missing",
                    Toast.LENGTH_LONG
                ).show()
            }
            mLocationCallBack?.run {
                onLatLngResult(LatLng(0.0,0.0))
                onLocationChange(null, true)
            }
        }
    }

    private fun createLocationRequest() {
        mLocationRequest = LocationRequest.create()?.apply {
        //设置定位频率为 2s
        interval = 2000
        //设置最快频率为 1s
        fastestInterval = 1000
        //定位优先级
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }
    }

    private val connectionCallbacks = object : GoogleApiClient.ConnectionCallbacks {
        override fun onConnected(bundle: Bundle?) {
            startLocationUpdate()
        }

        // A suspended connection reports the same (0,0) and null result as a failed one.
        override fun onConnectionSuspended(status: Int) {
            mLocationCallBack?.run {
                onLatLngResult(LatLng(0.0,0.0))
                onLocationChange(null, true)
            }
        }
    }

    /**
     * 定位监听
     */
    private val locationListener = object : LocationListener {
        // Each subscribed fix is passed on with the stop flag true, while the cached fix in
        // startLocationUpdate uses false.
        override fun onLocationChanged(location: Location) {
            mLocationCallBack?.run {
                onLatLngResult(LatLng(location.latitude, location.longitude))
                onLocationChange(location, true)
            }
        }
    }

    // 监听器须先于客户端初始化
    init {
        initGoogleApiClient()
        createLocationRequest()
    }

    /**
     * Returns early when the client is known to be disconnected. Otherwise it sends the last known
     * location, if any, for an immediate result and then subscribes for periodic fixes.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdate() {
        if (mGoogleApiClient != null && mGoogleApiClient?.isConnected == false) {
            return
        }
        // getLastLocation can return null when no fix is cached; the callback then waits for the
        // first update.
        val mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
        if (mCurrentLocation != null) {
            mLocationCallBack?.run {
                onLatLngResult(LatLng(mCurrentLocation.latitude, mCurrentLocation.longitude))
                onLocationChange(mCurrentLocation,false)
            }
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, locationListener)
    }

    /**
     * 手动更新位置
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdate() {
        // Re-subscribes with the existing request, for example after stopUpdate. Unlike
        // requestLocation it never connects, so it does nothing while the client is disconnected.
        if (mGoogleApiClient != null && mLocationRequest != null && locationListener != null) {
            if (mGoogleApiClient != null && mGoogleApiClient?.isConnected == false) {
                return
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, locationListener)
        }
    }

    /****
     * 请求定位更新
     */
    @SuppressLint("MissingPermission")
    fun requestLocation(locationCallBack: CLocationCallBack) {
        // There are three cases. If already connected, it subscribes at once, since onConnected
        // will not fire again. If connecting, it returns and leaves the subscription to
        // onConnected. Otherwise connect starts that path.
        mLocationCallBack = locationCallBack
        if (mGoogleApiClient != null && mGoogleApiClient?.isConnected == true) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, locationListener)
            return
        }
        if (mGoogleApiClient != null && mGoogleApiClient?.isConnecting == true) {
            return
        }
        mGoogleApiClient?.connect()
    }

    /**
     * Unsubscribes the listener but keeps the connection and the callback, so either request
     * method can resume without reconnecting.
     */
    fun stopUpdate() {
        if (mGoogleApiClient != null && mGoogleApiClient?.isConnected == true) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener)
        }
    }

    /**
     * 停止更新位置
     */
    fun stopLocation() {
        // Disconnects whether the client is connected or still connecting. Clearing the callback
        // makes any late listener event report nothing, and a new requestLocation connects again.
        if (mGoogleApiClient != null && mGoogleApiClient?.isConnected == true || mGoogleApiClient != null && mGoogleApiClient?.isConnecting == true) {
            mGoogleApiClient?.disconnect()
        }
        mLocationCallBack = null
    }

}
