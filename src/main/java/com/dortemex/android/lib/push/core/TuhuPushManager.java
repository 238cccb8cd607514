package com.dortemex.android.lib.push.core;

import android.content.Context;

import com.dortemex.android.lib.push.core.cache.PushCache;
import com.dortemex.android.lib.push.core.client.IPushClient;
import com.dortemex.android.lib.push.getui.GeTuiPushClient;
import com.dortemex.android.lib.util.DeviceIdHelper;

/**
 * Registers this device for push messages (at start when logged in, and after log-in) and drops the
 * registration at log-out. The channel is the GeTui client, whose token the app reports to the shop
 * (PushTokenUploader names the vendor GETUI): the SDK hands the token to the app's GeTuiIntentService,
 * which keeps it in PushCache and broadcasts the register result (PushMessageDispatcher, 2021).
 */
public class TuhuPushManager {

    private TuhuPushManager() {
    }

    private static Context context() {
        return DeviceIdHelper.getApplicationContext();
    }

    /** The client, set up on the application's context (the SDK's set-up may run again). */
    private static IPushClient client(Context context) {
        IPushClient client = new GeTuiPushClient();
        client.init(context);
        return client;
    }

    public static void register() {
        Context context = context();
        if (context == null) {
            return;
        }
        client(context).register();
    }

    /** At log-out the device is no longer bound to the user. */
    public static void unRegister() {
        Context context = context();
        if (context == null) {
            return;
        }
        client(context).unRegister();
        PushCache.putIsBindAlias(context, false);
    }
}
