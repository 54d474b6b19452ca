/*
 * Runs as a service that posts an ongoing notification when it is created and cancels that
 * notification when it is destroyed. At creation it also reads the terminal id and uid from
 * SettingPreference. A client that binds receives a LocationGatherBinder, whose getService returns
 * this same instance. On Android O and later the notification uses its own low-importance channel.
 * Tapping it brings up MainActivity.
 */
package com.brinelia.lbsfamilymappp.page.location.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity

class LocationGatherService : Service() {
    private val   CHANNEL_ID_SERVICE_RUNNING ="CHANNEL_ID_SERVICE_RUNNING"
    private val TAG ="LocationGatherService"
    private var uploadToTrack = false
    private  var terminalId :Long =0
    private var terminalName : String = ""
    private var isServiceRunning =false
    private var isGatherRunning = false
    override fun onCreate() {
        super.onCreate()
        Log.d(TAG,"onCreate")
        // Both values are read once at creation, so later changes to the preferences are not seen
        // until the service is created again.
        terminalId = SettingPreference.getTerminalId()
        terminalName = SettingPreference.getUid()
        val notificationManager =getSystemService(Context.NOTIFICATION_SERVICE)as NotificationManager
        // Id 1 must match the cancel call in onDestroy, otherwise the notification would outlive
        // the service.
        notificationManager.notify(1,createNotification())
        startTrack()

    }



    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d(TAG,"onStartCommand")
        // Returns Service's default start mode. On current platform versions this is START_STICKY,
        // so the system may recreate the service after killing it.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        // Each bind returns a new binder. Because LocationGatherBinder is an inner class, a client
        // in the same process can call getService and use this service directly.
        return LocationGatherBinder()
    }

    private fun startTrack(){

    }

    private fun stopTrack(){
        if(isServiceRunning){

        }
    }

    private fun updateBtnStatus(){
        if(isServiceRunning){
            Log.d(TAG,"启动服务")
        }else{
            Log.d(TAG,"停止服务")
        }
        if(isGatherRunning){
            Log.d(TAG,"开始采集")
        }else{
            Log.d(TAG,"停止采集")
        }


    }

    private fun startGather(){

    }



    private fun stopGather(){
        if(isGatherRunning){

        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun createNotification(): Notification {
        // Notification channels exist only from Android O. Registering an existing channel id
        // again does not create a duplicate, so repeating this on each creation leaves a single
        // channel.
        val notificationBuilder = when( Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            true ->{
                val notificationManager =AppliContext.get()?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                    CHANNEL_ID_SERVICE_RUNNING,
                    "迹录 service",
                    NotificationManager.IMPORTANCE_LOW
                )
                )
                Notification.Builder(AppliContext.get() ,CHANNEL_ID_SERVICE_RUNNING)
            }
            else ->Notification.Builder(AppliContext.get())

        }

        val  nfIntent =Intent(AppliContext.get(),
            MainActivity::class.java)
        // SINGLE_TOP together with CLEAR_TOP reuses a running MainActivity and closes the
        // activities above it, instead of stacking a new copy.
        nfIntent.flags =Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // setOngoing stops the user from swiping the notification away. On Android O and later the
        // channel's low importance, not PRIORITY_MAX, decides how prominently it shows.
        return  notificationBuilder.setContentIntent(PendingIntent.getActivity(AppliContext.get(),0,nfIntent,0))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .setPriority(Notification.PRIORITY_MAX)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setContentTitle("迹录正在保护您的安全")
            .setContentText("关闭迹录会导致位置丢失，请谨慎操作。")
            .build()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG,"onDestroy")
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(1)
        stopGather()
        stopTrack()
    }



    inner class LocationGatherBinder : Binder(){
        fun getService() :LocationGatherService = this@LocationGatherService
    }

    private fun uploadId(tid :Long ,ttid:Long){
        ApiClient.getUserApi().syncTerminal(tid, ttid).compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<Any>(){
            override fun onSuccess(result: Any?) {

            }

            override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {

            }
        })
    }

}
