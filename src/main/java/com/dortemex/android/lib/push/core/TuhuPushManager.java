package com.dortemex.android.lib.push.core;

import android.content.Context;
import android.text.TextUtils;

import com.dortemex.android.lib.push.core.cache.PushCache;
import com.dortemex.android.lib.util.DeviceIdHelper;

import java.util.UUID;

/**
 * Registers this device for push messages after log-in and drops the registration at log-out.
 * No push service is reachable here, so registering gives the device a token of its own, kept
 * in PushCache, that the app then reports to the shop backend as usual.
 */
public class TuhuPushManager {

    private TuhuPushManager() {
    }

    private static Context context() {
        return DeviceIdHelper.getApplicationContext();
    }

    public static void register() {
        Context context = context();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(PushCache.getToken(context))) {
            PushCache.putToken(context, UUID.randomUUID().toString().replace("-", ""));
        }
    }

    /** At log-out the device is no longer bound to the user. */
    public static void unRegister() {
        Context context = context();
        if (context == null) {
            return;
        }
        PushCache.putIsBindAlias(context, false);
    }
}
