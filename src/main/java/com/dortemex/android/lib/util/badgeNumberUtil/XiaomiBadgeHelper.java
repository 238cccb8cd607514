/*
 * Writes a message count onto a Notification by reflection: it reads the "extraNotification" field
 * and calls setMessageCount(int) on the object it holds. Any failure, such as the field or the
 * method not existing, is logged and swallowed, which leaves the notification unchanged.
 */
package com.dortemex.android.lib.util.badgeNumberUtil;

import android.app.Notification;
import android.util.Log;

import java.lang.reflect.Method;

public class XiaomiBadgeHelper {

    public static void setBadgeNumber(Notification notification, int badgeNum) {
        try {
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method method = miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(miuiNotification, badgeNum);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("XiaoMi Badge error", "set Badge failed");
        }

    }

}
