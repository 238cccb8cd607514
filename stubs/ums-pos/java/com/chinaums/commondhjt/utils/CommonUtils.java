// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;

/** Helpers of the collection SDK. */
public class CommonUtils {

    public static boolean checkNetEnvironment(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether two millisecond times fall on the same calendar day. */
    public static boolean isOneDay(long t1, long t2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(t1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(t2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The first len characters (all of s when shorter); null gives "". */
    public static String substring(String s, int len) {
        if (s == null) {
            return "";
        }
        return s.length() <= len ? s : s.substring(0, len);
    }

    /**
     * Server method that records a payment of the given sign-for type. The stand-in does not know
     * the service's method codes and names them after the type.
     */
    public static String getSign4TypeByType(int type) {
        return "payok" + type;
    }

    /** Server method that cancels a payment of the given sign-for type (named as above). */
    public static String getCancelType(int type) {
        return "cancel" + type;
    }
}
