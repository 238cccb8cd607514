/*
 * Foreground service that only keeps the app in the foreground with a plain notification titled
 * with the app name. onStartCommand builds that notification through createNotification and
 * promotes the service under a fixed id, choosing the startForeground form by API level. onDestroy
 * removes the notification. Binding is not supported.
 */
package com.baijiayun.livebase.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.baijiayun.bjyutils.PackageInfoUtils
import com.baijiayun.livebase.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class BackgroundService : Service() {
    private fun createNotification(): Notification {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        //区分不同的渠道id
        var channelId = "bjy_base_background"
        // Channels exist only from API 26. Creating the same channel id again on each start does
        // not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, "bjy_base_background_name", importance)
            channel.description = channelId
            channel.enableVibration(false)
            manager.createNotificationChannel(channel)
        }
        // Below API 26 the channel id is ignored by the builder.
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(this, channelId)
        builder.setContentTitle(com.baijiayun.bjyutils.PackageInfoUtils.getAppName(this))
        // With no content intent, tapping the notification does nothing.
        builder.setContentIntent(null)
        builder.setSmallIcon(R.drawable.bjy_base_ic_launcher)
        builder.setWhen(System.currentTimeMillis())
        return builder.build()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        val notification: Notification = createNotification()
        // From API 33 the data sync foreground type is passed. Earlier versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT < 33) {
            startForeground(Companion.NOTIFICATION_ID, notification)
        } else {
            startForeground(Companion.NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        }
        // The base Service return value decides restart behaviour after the process is killed.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /**
         * Differs from the screenshot service's id 100, so both notifications can show at once.
         */
        private const val NOTIFICATION_ID = 101
    }
}
