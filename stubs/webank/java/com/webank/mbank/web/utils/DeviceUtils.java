// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/** Device identity for the page. The IMEI is not read (it needs a restricted permission); the Android id is used. */
public class DeviceUtils {

    public static String getIMEI(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("brand", Build.BRAND);
        m.put("model", Build.MODEL);
        m.put("osVersion", Build.VERSION.RELEASE);
        m.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        return m;
    }
}
