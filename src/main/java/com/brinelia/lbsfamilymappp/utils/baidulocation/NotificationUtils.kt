/*
 * Creating the channel in the constructor registers it before any builder is handed out.
 * Re-creating an existing channel with its original values is a no-op.
 */
package com.brinelia.lbsfamilymappp.utils.baidulocation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import com.brinelia.lbsfamilymappp.R

/**
 * Android O+ only: creates the location notification channel and builds notifications on it.
 */
class NotificationUtils(base: Context) : ContextWrapper(base) {

    companion object {
        const val CHANNEL_ID = "com.brinelia.lbsfamilymappp.location"
        const val CHANNEL_NAME = "Location"
    }

    init {
        // IMPORTANCE_DEFAULT lets notifications make sound without popping up.
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    }

    /**
     * Returned unbuilt so callers can add more; auto-cancel removes the notification once tapped.
     */
    fun getAndroidChannelNotification(title: String, body: String): Notification.Builder =
        Notification.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(true)
}
