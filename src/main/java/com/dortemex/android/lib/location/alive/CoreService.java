package com.dortemex.android.lib.location.alive;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dortemex.android.lib.location.ResidentNotification;

/**
 * Foreground service that keeps the process alive while location is collected. It shows the
 * resident "getting location" notification as its foreground notification.
 */
public class CoreService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Built without posting; startForeground shows it.
        ResidentNotification.sendResidentNoticeType(this, false);
        Notification notification = ResidentNotification.getNotification();
        if (notification != null) {
            startForeground(ResidentNotification.NOTIFICATION_ID, notification);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        ResidentNotification.clearNotification(this);
        super.onDestroy();
    }
}
