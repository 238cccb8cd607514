// Stand-in for the Getui push SDK (com.igexin), which the registry does not serve. No push service
// is reachable here. Initialising gives this install a client id, made once and kept, and hands it to
// the app's GTIntentService (the one its manifest declares) as the SDK does: the service is started
// with the id and its onReceiveClientId is called. No message is ever delivered; alias or feedback
// requests are refused.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private static final String STORE = "getui_stand_in";
    private static final String KEY_CLIENT_ID = "client_id";

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
    }

    /** Connects this install: the app's GTIntentService is started with the install's client id. */
    public void initialize(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        Class<?> service = intentService(app);
        if (service == null) {
            return;
        }
        app.startService(new Intent(app, service).setAction(GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId(app)));
    }

    /** No service to send the request to: returns false (not sent). */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    /** No service to send the request to: returns false (not sent). */
    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return false;
    }

    /** No service to send the receipt to: returns false (not sent). */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    /** The install's client id: 32 hex digits, made on the first initialise and kept. */
    private static String clientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    /** The app's service that receives the SDK's callbacks: the GTIntentService its manifest declares. */
    private static Class<?> intentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo s : info.services) {
                try {
                    Class<?> type = Class.forName(s.name, false, context.getClassLoader());
                    if (GTIntentService.class.isAssignableFrom(type)) {
                        return type;
                    }
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // a declared service that is not in this build
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package information
        }
        return null;
    }
}
