/*
 * Posts a single local notification. The NotificationManager is fetched once and cached, and on
 * Android 8.0 and later a high-importance channel named "static" is registered. The builder gets a
 * title, text, a custom RemoteViews layout and a tap intent wrapped in a PendingIntent. Analytics
 * hooks wrap both the PendingIntent creation and the notify call. Any exception is caught,
 * printed, and reported to the usability tracking service if one is registered.
 */
package com.dortemex.android.business.purchase.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.dortemex.android.business.purchase.R
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch

object NotificationHelper {
    /**
     * Cached after the first call; the context passed on that first call supplies it for every
     * later call.
     */
    private var notificationManager: NotificationManager? = null

    /**
     *  显示通知
     *  @param intent 点击通知时跳转的页面
     *  @param title 通知标题
     *  @param content 通知内容
     */
    fun ShowNotification(context: Context, intent: Intent?, title: String?, content: String?) {
        try {
            if (notificationManager == null) {
                notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            var notification: NotificationCompat.Builder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose ID already exists is allowed, so repeated calls simply
                // register "static" again.
                val notificationChannel = NotificationChannel("static", "App Channel", NotificationManager.IMPORTANCE_HIGH)
                if (null != notificationManager) {
                    notificationManager?.createNotificationChannel(notificationChannel)
                }
                notification = NotificationCompat.Builder(context, "static")
            } else {
                notification = NotificationCompat.Builder(context)
            }
            val remoteViews: RemoteViews = RemoteViews(context.packageName, R.layout.business_purchase_notification)
            // The custom layout receives only the content text, through notify_name; the title is
            // set on the builder alone.
            remoteViews.setTextViewText(R.id.notify_name, content)
            notification.setContentTitle(title).setContentText(content).setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon_kefu_notification)
                    .setAutoCancel(true).setContent(remoteViews)
//               【神策】 hookIntentGetActivity
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and each call
            // overwrites its extras.
            val intentActivity: PendingIntent = PendingIntent.getActivity(
                    context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
//               【神策】 hookPendingIntentGetActivity
            PushAutoTrackHelper.hookPendingIntentGetActivity(intentActivity, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            notification.setContentIntent(intentActivity)
            if (null != notificationManager) {
                val notificationResult = notification.build()
                // The fixed notification ID 0 makes each new notification replace the previous one
                // instead of adding another.
                notificationManager!!.notify(0, notificationResult)
                //            【神策】 Notify
                PushAutoTrackHelper.onNotify(notificationManager, 0, notificationResult)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }
    }


}
