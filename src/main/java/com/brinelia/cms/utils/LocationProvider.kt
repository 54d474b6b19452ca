/*
 * Keeps one AMap location client per process that takes a high-accuracy fix every 2 seconds once
 * startLocation is called. Each successful fix becomes an UploadLocationEntity, which goes to
 * every registered LocationCallback. If the user is logged in, the fix also drives timed side
 * jobs: uploading the location, asking the home-list callback to refresh, and polling for new
 * messages. Each side job has its own timestamp and runs only once 25 seconds have passed since
 * that timestamp. Client errors are only logged.
 */
package com.brinelia.cms.utils

import android.content.Context
import android.util.Log

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.UploadLocationEntity
import com.brinelia.cms.net.model.mylove.HasMessageEntity

import java.util.concurrent.TimeUnit

class LocationProvider private constructor(mcontext: Context) : AMapLocationListener {

    var mlocationClient: AMapLocationClient
    var mLocationOption: AMapLocationClientOption
    /**
     * Callbacks are notified in the order they were added, so a callback added twice is called
     * twice per fix; removeCallback drops only its first occurrence.
     */
    var listCallback = ArrayList<LocationCallback>()

    /**
     * Time of the last successful upload in milliseconds; starting at 0 lets the first fix after
     * creation pass the 25 second gate.
     */
    private var lastTime: Long = 0L

    /**
     * The client is only configured here; no fixes arrive until startLocation is called.
     */
    init {
        //初始化定位
        mlocationClient = AMapLocationClient(mcontext)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位回调监听
        mlocationClient.setLocationListener(this)
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000)
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption)
    }


    /**
     * Returns the same callback so the caller can keep it and later pass it to removeCallback.
     */
    fun setCallback(callback: LocationCallback): LocationCallback {
        listCallback?.apply {
            this.add(callback)
        }
        return callback
    }

    fun removeCallback(callback: LocationCallback) {
        listCallback?.remove(callback)
    }


    fun startLocation() {
        mlocationClient?.apply {
            this.startLocation()
        }
    }

    companion object {

        @Volatile
        private var instance: LocationProvider? = null

        /**
         * Double-checked locking on the class; only the context from the first call ever reaches
         * the client.
         */
        fun getInstance(context: Context): LocationProvider {
            if (instance == null) {
                synchronized(LocationProvider::class) {
                    if (instance == null) {
                        instance =
                            LocationProvider(context)
                    }
                }
            }
            return instance!!
        }

    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            // An errorCode of 0 marks a usable fix; any other code takes the logging branch.
            if (amapLocation.errorCode == 0) {
                //解析定位结果，
                if (Utils.isLogin()) {
                    // Only logged-in users trigger the upload, home-list and message jobs, while
                    // the callbacks below are notified either way.
                    onLocationChanged(
                        UploadLocationEntity(
                            amapLocation.latitude.toString(),
                            amapLocation.longitude.toString(),
                            amapLocation.city,
                            amapLocation.cityCode,
                            amapLocation.address,
                            amapLocation.locationType.toString()
                        )
                    )
                }

                listCallback?.let {
                    for (callback in it) {
                        // Each callback gets its own new entity built from the same fix.
                        callback?.onLocation(
                            UploadLocationEntity(
                                amapLocation.latitude.toString(),
                                amapLocation.longitude.toString(),
                                amapLocation.city,
                                amapLocation.cityCode,
                                amapLocation.address,
                                amapLocation.locationType.toString()
                            )
                        )
                    }
                }


            } else {
                Log.e(
                    "AmapError",
                    "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo
                )
            }
        }
    }

    interface LocationCallback {
        fun onLocation(data: UploadLocationEntity)
    }


    private fun onLocationChanged(data: UploadLocationEntity) {
        val curTime = System.currentTimeMillis()
        // The gate is 10000 * 2 + 5000 = 25000 ms. With fixes every 2 s and a success stamped at t
        // = 0, fixes at 2 s to 24 s are skipped and the fix at 26 s uploads again.
        if (curTime - lastTime >= 10000L * 2 + 5000L) {
            ApiClient.getUserApi().updateLocation(data)
                .throttleFirst(5000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.observableIO2Main())
                .subscribe(object : BaseObserver<Any>() {

                    override fun onSuccess(result: Any?) {
                        // The stamp moves only on success, so after a failed upload the next fix
                        // tries again.
                        lastTime = System.currentTimeMillis()
                        Log.d("AmapError", "onSuccess")
                    }

                    override fun onFailure(e: Throwable?, errorCode: String?, errorMsg: String?) {}
                })
        }

        // Uses its own timestamp and the same 25 second gate; nothing happens while no home-list
        // callback is set.
        if (curTime - mHomeListlastTime >= 10000L * 2 + 5000L) {
            mHomeListCallback?.apply {
                this.onRequest()
            }
        }
        // The message poll is attempted on every logged-in fix and applies its own gate.
        getMessageRedSportType()

    }

    interface HomeListCallback {
        fun onRequest()
    }

    var mHomeListCallback: HomeListCallback? = null
    var mHomeListlastTime: Long = 0L
    /**
     * Holds a single listener; each call replaces the one before.
     */
    fun setFriendListCallback(mHomeListCallback: HomeListCallback) {
        this.mHomeListCallback = mHomeListCallback
    }


    /**
     * Time of the last successful message check; the gate is 25000 ms, as for the upload.
     */
    var mMessagelastTime: Long = 0L

    /**
     * 查询是否有新消息
     */

    fun getMessageRedSportType() {
        if (System.currentTimeMillis() - mMessagelastTime >= 10000 * 2 + 5000) {

            ApiClient.getUserApi()
                .hasNewMessage().throttleFirst(5000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.observableIO2Main())
                .subscribe(object : BaseObserver<HasMessageEntity>() {
                    override fun onSuccess(result: HasMessageEntity?) {
                        // A null result or a null has field counts as no new message.
                        Constant.isHasMessage = result?.has == true
                        mMessagelastTime = System.currentTimeMillis()
                        // Only a true value is posted on the "message" channel; a false result
                        // just updates Constant.isHasMessage.
                        if (Constant.isHasMessage!!) {
                            RxBus.get().post("message", Constant.isHasMessage)
                        }
                    }

                    override fun onFailure(
                        e: Throwable?,
                        errorCode: String?,
                        errorMsg: String?
                    ) {

                    }
                })
        }
    }

}
