/*
 * Wraps the Baidu LocationClient in a process-wide singleton that is also the client's location
 * listener. init sets up periodic fixes with address lookup, builds a foreground notification and
 * starts the client. Each fix then reaches onReceiveLocation, which caches latitude and longitude
 * in SettingPreference. For a logged-in user it also calls onLocationChanged, and it hands the fix
 * to every registered LocationCallback. onLocationChanged gates the location upload, the home-list
 * request and the new-message check on 25-second intervals, measured from timestamp fields.
 * startLocation does nothing until init has created the client.
 */
package com.brinelia.lbsfamilymappp.utils.baidulocation

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.UploadLocationEntity
import com.brinelia.cms.net.model.mylove.HasMessageEntity
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The singleton registers itself with the client, so the client delivers each fix to
 * onReceiveLocation on this object.
 */
class LocationProviderBaiDu private constructor() : BDAbstractLocationListener() {
    /**
     * Stays null until init runs, so the safe calls on it are no-ops before then.
     */
    private var mClient: LocationClient? = null
    private var notification: Notification? = null
    private var mNotificationUtils: NotificationUtils? = null

    companion object {

        @Volatile
        private var instance: LocationProviderBaiDu? = null
            @JvmName("obtainInstance") get() {
                if (field == null) {
                    synchronized(LocationProviderBaiDu::class) {
                        if (field == null) {
                            field = LocationProviderBaiDu()
                        }
                    }
                }
                return field
            }


        /**
         * The !! cannot fail, because the getter always assigns the field before returning it.
         */
        fun getInstance(): LocationProviderBaiDu {
            return instance!!
        }
    }

    /**
     * The activity serves as the context for both the client and the notification's pending
     * intent.
     */
    fun init(activity: MainActivity) {
        mClient = LocationClient(activity)
        val option = LocationClientOption()
        // Asks the client for a new fix every 5000 ms, so onReceiveLocation runs about every five
        // seconds.
        option.scanSpan = 5000
        option.coorType = "bd09ll"
        option.setIsNeedAddress(true)
        option.isOpenGps = true
        mClient?.locOption = option
        mClient?.registerLocationListener(this)

        // From Android O on, NotificationUtils builds a notification on a channel; older versions
        // use the plain Notification.Builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationUtils = NotificationUtils(activity)
            val androidChannelNotification = mNotificationUtils?.getAndroidChannelNotification(
                "Family Mappp is protecting your safety", "Closing the app will result in loss of location.")
            // Tapping the notification opens MainActivity, and FLAG_CANCEL_CURRENT replaces any
            // earlier pending intent with request code 0.
            androidChannelNotification?.setContentIntent(
                PendingIntent.getActivity(activity, 0, Intent(activity, MainActivity::class.java),
                    PendingIntent.FLAG_CANCEL_CURRENT))
            notification = androidChannelNotification?.build()
        } else {
            notification = Notification.Builder(activity)
                .setContentIntent(PendingIntent.getActivity(activity, 0, Intent(activity, MainActivity::class.java), 0))
                .setContentTitle("Family Mappp is protecting your safety")
                .setContentText("Closing the app will result in loss of location.").setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis()).build()
        }
        // This assignment replaces any defaults the builders set, leaving only the default sound.
        notification?.defaults = Notification.DEFAULT_SOUND
        // Runs location in the foreground under notification id 1, which keeps fixes arriving
        // while the app is in the background.
        mClient?.enableLocInForeground(1, notification)
        mClient?.start()
    }

    /**
     * Time of the last successful upload; the starting value of 0 lets the first eligible fix
     * upload.
     */
    private var lastTime: Long = 0

    /**
     * A null location is ignored entirely.
     */
    override fun onReceiveLocation(location: BDLocation?) {
        location?.let {
            Log.i("StringBuffer = ", location.addrStr ?: "")
            val lat = location.latitude.toString()
            val lon = location.longitude.toString()
            if (!TextUtils.isEmpty(lat) || !TextUtils.isEmpty(lon)) {
                // The first fix stores both values; a later fix rewrites them only when either
                // differs as a string, for example when the stored lat matches but the lon
                // changed.
                if (TextUtils.isEmpty(SettingPreference.getLat())) {
                    SettingPreference.setLat(lat)
                    SettingPreference.setLon(lon)
                } else if (lat != SettingPreference.getLat() || lon != SettingPreference.getLon()) {
                    SettingPreference.setLat(lat)
                    SettingPreference.setLon(lon)
                }
            }
            // Only logged-in users trigger the upload, home-list and message checks; the callbacks
            // below run either way.
            if (Utils.isLogin()) {
                onLocationChanged(
                    UploadLocationEntity(
                        location.latitude.toString(),
                        location.longitude.toString(),
                        location.city,
                        location.cityCode,
                        location.addrStr,
                        location.locType.toString()))
            }
            for (callback in listCallback.iterator()) {
                // Each callback gets its own new entity built from the same fix.
                callback.onLocation(
                    UploadLocationEntity(
                        location.latitude.toString(),
                        location.longitude.toString(),
                        location.city,
                        location.cityCode,
                        location.addrStr,
                        location.locType.toString()))
            }
        }
    }

    private fun onLocationChanged(data: UploadLocationEntity) {
        val tempTime = System.currentTimeMillis()
        // Example: after a successful upload at t=100000, a fix at 120000 (20000 ms later) is
        // skipped and one at 125000 uploads. Because lastTime changes only on success, a failed
        // upload is retried on the next fix.
        if (tempTime - lastTime >= 25000) {
            ApiClient.getUserApi().updateLocation(data).throttleFirst(5000, TimeUnit.MILLISECONDS).compose(
                RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    // The window is measured from when the response arrives, not from when the
                    // request was sent.
                    lastTime = System.currentTimeMillis()
                    Log.d("AmapError", "onSuccess")
                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {

                }
            })
        }
        // This class never writes mHomeListlastTime, so the callback fires on every logged-in fix
        // unless its owner updates the field.
        if ((tempTime - mHomeListlastTime) >= 25000) {
            mHomeListCallback?.onRequest()
        }
        // Runs on every logged-in fix; its own 25-second gate decides whether a request is sent.
        getMessageRedSportType()
    }

    /**
     * Public, so other code can also trigger the check. mMessagelastTime is set only on success,
     * so failures are retried on the next call.
     */
    fun getMessageRedSportType() {
        if ((System.currentTimeMillis() - mMessagelastTime) >= 25000) {
            ApiClient.getUserApi().hasNewMessage().throttleFirst(5000, TimeUnit.MILLISECONDS).compose(
                RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<HasMessageEntity>() {
                override fun onSuccess(t: HasMessageEntity?) {
                    // A null result or has == false clears the shared flag.
                    Constant.isHasMessage = t?.has == true

                    mMessagelastTime = System.currentTimeMillis()
                    // Only a positive result is posted on the "message" topic; a negative one just
                    // clears Constant.isHasMessage.
                    if (Constant.isHasMessage) {
                        RxBus.get().post("message", Constant.isHasMessage)
                    }
                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {

                }
            })
        }
    }

    fun startLocation() {
        mClient?.start()
    }

    /**
     * Public, so other code can read or reset these gates.
     */
    public var mMessagelastTime: Long = 0
    public var mHomeListlastTime: Long = 0
    var mHomeListCallback: HomeListCallback? = null

    /**
     * Holds a single home-list listener; a new call replaces the previous one.
     */
    fun setFriendListCallback(callback: HomeListCallback) {
        this.mHomeListCallback = callback
    }

    interface HomeListCallback {
        fun onRequest()
    }

    /**
     * Duplicates are allowed: a callback added twice is called twice per fix, and removeCallback
     * removes only its first occurrence.
     */
    var listCallback = ArrayList<LocationCallback>()

    /**
     * apply returns the callback that was passed in, so the caller gets its own object back.
     */
    fun setCallback(callback: LocationCallback) = callback.apply {
        listCallback.add(callback)
    }

    fun removeCallback(callback: LocationCallback) {
        listCallback.remove(callback)
    }

    interface LocationCallback {
        fun onLocation(data: UploadLocationEntity)
    }
}
