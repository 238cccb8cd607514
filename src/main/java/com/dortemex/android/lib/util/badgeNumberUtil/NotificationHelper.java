/*
 * Builds a notification that also carries the app badge count. sendNotification creates a
 * PendingIntent surrounded by PushAutoTrackHelper calls and makes sure the "thChannel" channel
 * exists on Android O and later. It then builds the notification and applies the badge, either on
 * the notification for Xiaomi or through BadgeManager for other makers. The notification is posted
 * only when the icon resource is nonzero. backProcessSendNotification passes icon 0, so it updates
 * the badge without showing anything, and only while notifications are enabled.
 */
package com.dortemex.android.lib.util.badgeNumberUtil;

import static com.dortemex.android.lib.util.badgeNumberUtil.ManufacturerNames.XIAOMI;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NotificationHelper {

    /**
     * 检查通知栏是否开启
     */
    private static boolean isNotificationEnabled(Context context) {
        // Starts as false, so any exception while querying the manager counts as disabled.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    private static void setBadgeCount(Context context, Notification notification, int count) {
        // On Xiaomi the count is written onto the Notification object itself, so this has to run
        // on the built notification; other makers set the badge without using the notification.
        if (Build.MANUFACTURER.equalsIgnoreCase(XIAOMI)){
            XiaomiBadgeHelper.setBadgeNumber(notification, count);
        }else {
            BadgeManager.from(context).setBadgeNumber(count);
        }
    }

    public static void backProcessSendNotification(Context context, int badgeCount) {
        if (isNotificationEnabled(context)) {
            // With an empty title, empty text and icon 0, the badge is applied but nothing is
            // posted.
            sendNotification(context, "", "", 0, badgeCount);
        }
    }

    /**
     * 发送通知
     *
     * @param context         上下文
     * @param notificationStr 通知内容
     * @param titleStr        title
     * @param iconRes         小图标
     */
    public static void sendNotification(Context context, String titleStr, String notificationStr,
                                        int iconRes, int badgeCount) {
        // 1.获取NotificationManager通知管理者对象
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent;
        Intent intent = new Intent();
        // 2.点击通知跳转页面
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // From Android 12 (S) a PendingIntent must declare its mutability, hence
            // FLAG_IMMUTABLE on this branch. Request code 0 with FLAG_UPDATE_CURRENT reuses and
            // updates the same PendingIntent on each call. The PushAutoTrackHelper calls surround
            // getActivity with the same arguments.
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

        }

        // Channels exist only from Android O. Creating a channel again with an existing id does
        // not make a duplicate, so this is safe to run on every send.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("thChannel", "通知", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // 3.创建NotificationCompat.Builder对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "thChannel")
                .setContentTitle(titleStr)
                .setContentText(notificationStr)
                .setSmallIcon(iconRes)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        Notification notification = builder.build();
        // Runs before notify, so the Xiaomi count is already on the notification when it is
        // posted.
        setBadgeCount(context, notification, badgeCount);
        if (iconRes != 0) {
            // The notification id is fixed at 0, so each post replaces the previous notification.
            notificationManager.notify(0, notification);
        }


    }
}
