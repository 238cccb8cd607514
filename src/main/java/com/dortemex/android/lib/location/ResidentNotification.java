/*
 * Builds and posts one ongoing notification, identified by tag custom_notification and id 99. Its
 * custom RemoteViews layout shows the app name followed by a "getting location info" text, plus
 * the app icon. sendResidentNoticeType sets up the channel (O and later), the builder and the
 * views in static fields, then calls postNotification. postNotification skips everything if the
 * same tag and id are already showing; otherwise it builds the notification that getNotification
 * returns. An instance can register a receiver that clears the notification when the screen turns
 * off and reposts it when the user unlocks.
 */
package com.dortemex.android.lib.location;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class ResidentNotification {
    public static final int NOTIFICATION_ID = 99;
    public static final String NOTIFICATION_TAG = "custom_notification";
    public static final String JUMP_ACTION = "custom_notification_jump";
    public static final String EXTRA_NOTICE_ID = "custom_notice_id_key";
    public static final String EXTRA_NOTICE_TYPE = "custom_notice_type_key";
    private static final String RESIDENT_CHANNEL_ID = "resident_channel_id";
    private static final String RECEIVER_TAG = "notification_receiver";
    public static final String NOTICE_TYPE_VALUE = "notice_type_value";
    public static final int NOTICE_TYPE_1 = 1;
    public static final int NOTICE_TYPE_2 = 2;
    public static final int NOTICE_TYPE_3 = 3;
    public static final int NOTICE_TYPE_4 = 4;
    public static final int NOTICE_TYPE_5 = 5;

    @SuppressLint({"StaticFieldLeak"})
    private static RemoteViews residentViews;
    @SuppressLint({"StaticFieldLeak"})
    private static NotificationManager notificationManager;
    private static NotificationCompat.Builder notificationBuilder;
    private static Notification notification;
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;
    private static NotificationChannel residentChannel;

    /**
     * On M and later, returns early when a notification with this tag and id is already active,
     * leaving the stored notification as it was. If that check throws, it carries on as if none
     * were shown.
     */
    private static void postNotification(Context ctx, RemoteViews remoteViews, boolean autoCancel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                StatusBarNotification[] notifications = appContext.getSystemService(NotificationManager.class).getActiveNotifications();
                if (notifications != null && notifications.length > 0) {
                    int i = 0;
                    while (i < notifications.length) {
                        if (NOTIFICATION_ID != notifications[i].getId() || !NOTIFICATION_TAG.equals(notifications[i].getTag())) {
                            i++;
                        } else {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The notification is built and stored for getNotification whenever this point is reached,
        // but posted only when autoCancel is true; sendResidentNoticeType(ctx, false) only
        // prepares it.
        notification = notificationBuilder.build();
        // The same RemoteViews serve as both the collapsed and the expanded layout.
        notification.bigContentView = remoteViews;
        notification.contentView = remoteViews;
        if (autoCancel) {
            NotificationManager manager = notificationManager;
            manager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification);
            PushAutoTrackHelper.onNotify(manager, NOTIFICATION_TAG, NOTIFICATION_ID, notification);
        }
    }

    public static void clearNotification(Context ctx) {
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_TAG, NOTIFICATION_ID);
    }

    public static Notification getNotification() {
        return notification;
    }

    public static void sendResidentNoticeType(Context ctx, boolean autoCancel) {
        if (ctx != null) {
            // Each call rebuilds the channel, builder and views in static fields; creating a
            // channel with an existing id does not duplicate it.
            notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                residentChannel = new NotificationChannel(RESIDENT_CHANNEL_ID, "resident", NotificationManager.IMPORTANCE_DEFAULT);
                residentChannel.setDescription("resident");
                residentChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(residentChannel);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From O on, the builder must name the channel created above, or the notification
                // is not shown.
                notificationBuilder = new NotificationCompat.Builder(ctx, residentChannel.getId());
            } else {
                notificationBuilder = new NotificationCompat.Builder(ctx);
            }
            notificationBuilder.setSmallIcon(R.drawable.th_location_small);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
            residentViews = new RemoteViews(ctx.getPackageName(), R.layout.view_layout_location);
            // A null app name from getAppName shows up as the text "null" before the suffix.
            residentViews.setTextViewText(R.id.tv_name, LocationUtils.getAppName(ctx) + "正在获取位置信息");
            Bitmap bitmap = LocationUtils.getBitmap(ctx);
            if (bitmap != null) {
                residentViews.setImageViewBitmap(R.id.icon_app, bitmap);
                residentViews.setImageViewBitmap(R.id.icon_app_big, bitmap);
            }
            // Set before postNotification because that method reads the active notifications
            // through appContext.
            appContext = ctx;
            postNotification(ctx, residentViews, autoCancel);
        }
    }

    /**
     * Created lazily by startLockScreen and kept even if registration fails, so a second call
     * neither retries nor registers a duplicate.
     */
    private BroadcastReceiver lockScreenReceiver;

    public void closeNotification(Context ctx) {
        clearNotification(ctx);
    }

    public void startLockScreen(Context ctx) {
        if (lockScreenReceiver == null) {
            lockScreenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this, ctx, intent);
                    // Screen off clears the notification. User present (unlock) reposts it with
                    // autoCancel true so that it is actually shown. A null intent or any other
                    // action is ignored.
                    if (intent == null || intent.getAction() == null || !intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                            ResidentNotification.sendResidentNoticeType(ctx, true);
                        }
                        return;
                    }
                    ResidentNotification.clearNotification(ctx);
                }
            };
            //绑定广播接收器
            IntentFilter filter = new IntentFilter();
            //screen的关闭与开启的广播
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            try {
                // Registered on the application context, and any Throwable from registering is
                // ignored.
                ctx.getApplicationContext().registerReceiver(lockScreenReceiver, filter);
            } catch (Throwable th) {
                // 注册失败时忽略
            }
        }
    }
}
