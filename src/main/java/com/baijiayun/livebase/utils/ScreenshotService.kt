/*
 * Foreground service that takes a screenshot using a media projection grant. The caller must store
 * resultCode and data in the companion before starting it. Each onStartCommand shows a
 * notification, promotes the service with the media projection type, and then runs ScreenshotUtil.
 * ScreenshotUtil saves the image to the gallery and reports success or failure with a toast.
 * onDestroy removes the notification.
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
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.baijiayun.bjyutils.PackageInfoUtils
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class ScreenshotService : Service() {
    companion object {
        /**
         * Static, so it is shared by every start and instance. A start without setting it passes
         * null to ScreenshotUtil.
         */
        var data: Intent? = null
        /**
         * Stays 0 until the caller stores the projection result code.
         */
        var resultCode: Int = 0
        /**
         * Kept distinct from BackgroundService's 101 so the two notifications do not replace each
         * other.
         */
        private const val NOTIFICATION_ID = 100
    }

    private fun createNotification(): Notification {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        //区分不同的渠道id
        var channelId = "bjy_base_screenshot"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, "bjy_base_screenshot_name", importance)
            channel.description = channelId
            channel.enableVibration(false)
            manager.createNotificationChannel(channel)
        }
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(this, channelId)
        builder.setContentTitle(com.baijiayun.bjyutils.PackageInfoUtils.getAppName(this))
        // Unlike BackgroundService, the notification carries a text line explaining the
        // screenshot.
        builder.setContentText(getString(R.string.bjy_base_screenshot))
        builder.setContentIntent(null)
        builder.setSmallIcon(R.drawable.base_ic_screen_share)
        builder.setWhen(System.currentTimeMillis())
        return builder.build()
    }

    private fun screenshot() {
        // A new ScreenshotUtil is built on each start command from the current static values, so
        // repeated starts take repeated shots.
        val util = ScreenshotUtil(this, resultCode, data)
        util.setSaveToGallery(true)
        util.startScreenShot(object : ScreenshotUtil.OnShotListener {
            // The saved path is not used; only a toast is shown.
            override fun onFinish(path: String?) {
                ToastCompat.showToast(
                    this@ScreenshotService,
                    this@ScreenshotService.getString(R.string.bjy_base_screenshot_save_to_gallery),
                    Toast.LENGTH_SHORT
                )
            }

            // The failure reason is not reported beyond the toast.
            override fun onError() {
                ToastCompat.showToast(
                    this@ScreenshotService,
                    this@ScreenshotService.getString(R.string.bjy_base_screenshot_save_to_gallery_error),
                    Toast.LENGTH_SHORT
                )
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        val builder: Notification = createNotification()
        // From API 33 the media projection type is declared. Older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT < 33) {
            startForeground(NOTIFICATION_ID, builder)
        } else {
            startForeground(NOTIFICATION_ID, builder, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        }
        // Runs only after startForeground, so the service is already in the foreground when the
        // projection is used.
        screenshot()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
