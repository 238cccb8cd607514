/*
 * Per-process registry that maps a flag to one MsgCallback; onMsgReceive reads the flag from the
 * Bundle's KEY_FLAG entry and calls the matching callback.
 */
package com.dortemex.android.lib.process;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * desc   :  消息中心 用来存储注册过的消息回调
 */
class ProcessMsgCenter {

    /**
     * Holds one callback per flag: subscribing again with the same flag replaces the earlier
     * callback.
     */
    private static ConcurrentHashMap<String, MsgCallback> subscribers = new ConcurrentHashMap<>();

    private ProcessMsgCenter() {
    }

    public static void onMsgReceive(Bundle bundle) {
        // Exceptions from a callback or from a null Bundle are caught and printed, so they never
        // reach the Handler or service that delivered the message.
        try {
            String flag = bundle.getString(ProcessMsgKeys.KEY_FLAG);
            Log.e("AloneProcess", "ProcessMsgCenter onMsgReceive subscribers  = " );

            if (flag != null) {
                MsgCallback handler = subscribers.get(flag);
                if (handler != null) {
                    handler.onMsgCallBack(bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void subscribe(String flag, MsgCallback msgCallback) {
        Log.e("AloneProcess", "ProcessMsgCenter subscribers  = " + subscribers);
        subscribers.put(flag, msgCallback);
    }

    public static void unsubscribe(String flag) {
        subscribers.remove(flag);
    }
}
