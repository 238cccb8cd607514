/*
 * Reports how many SIM subscriptions are active and passes cache clearing and device-info
 * collection on to TelephonyCollector. Every helper is private and static.
 */
package cn.zenbedex.oem.readphone;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector;

import java.util.HashMap;
import java.util.Map;

public class PhoneInfo  {
    private static String getSimCount(Context context) {

        // SubscriptionManager.from needs API 22 (LOLLIPOP_MR1), so older devices report "0"
        // without asking the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager sm = SubscriptionManager.from(context);
            return String.valueOf(sm.getActiveSubscriptionInfoCount());
        } else {
            return "0";
        }

    }
    private static void init() {
        TelephonyCollector.clearCache();
    }
    /**
     * The result comes from TelephonyCollector.collectDeviceInfo using the given context and
     * TelephonyManager.
     */
    private static Map collectInfo(Context context, HashMap pm, TelephonyManager tm) {
        return TelephonyCollector.collectDeviceInfo(context,tm);
    }
}
