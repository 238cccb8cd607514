/*
 * Entry point for cross-process messaging. init starts RemotePoolService in the main process and
 * binds to it through a RemoteClient in other processes. post tags a Bundle with a flag and sends
 * it over the client's Messenger or, where there is no client, as Intent extras to the service.
 * The service fans the Bundle out to registered clients and to its own ProcessMsgCenter. subscribe
 * and unsubscribe delegate to ProcessMsgCenter, which holds one callback per flag.
 */
package com.dortemex.android.lib.process;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class ProcessBridge {

    /**
     * Set only in the main process by startRemoteService; post uses it whenever processClient is
     * null.
     */
    private static Application application;
    private static RemoteClient processClient;
    public static Context appContext;

    private ProcessBridge() {
    }

    public static void init(Application application) {
        appContext = application;
        if (ProcessUtils.isMainProcess(application)) {
            startRemoteService(application);
        } else {
            bindToRemoteProcess(application);
        }
    }

    private static void bindToRemoteProcess(Application application) {
        processClient = new RemoteClient();
        processClient.bind(application);
    }

    private static void startRemoteService(Application application) {
        ProcessBridge.application = application;
        try {
            Intent intent = new Intent(application, RemotePoolService.class);
            // From Android O on, a background start must use startForegroundService, and the
            // service then calls startForeground in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                application.startForegroundService(intent);
            } else {
                application.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void post(@NonNull String flag, Bundle bundle) {
        if (bundle != null) {
            bundle.putString(ProcessMsgKeys.KEY_FLAG, flag);
        }
        // Non-null only in processes that went through bindToRemoteProcess.
        if (processClient != null) {
            processClient.sendMsg(bundle);
        } else {
            try {
                Intent intent = new Intent(application, RemotePoolService.class);
                intent.putExtras(bundle);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    application.startForegroundService(intent);
                } else {
                    application.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the service cannot be started, the message still reaches subscribers in this
                // process but no other process.
                ProcessMsgCenter.onMsgReceive(bundle);
            }
        }
    }

    public static void subscribe(@NonNull String flag, @NonNull MsgCallback msgCallback) {
        ProcessMsgCenter.subscribe(flag, msgCallback);
    }

    public static void unBind(Context context) {
        try {
            if (processClient != null) {
                processClient.unBind(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unsubscribe(@NonNull String flag) {
        ProcessMsgCenter.unsubscribe(flag);
    }

}
