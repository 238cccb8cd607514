// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.android.m35class;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.mispos.CallbackFun;
import com.landicorp.robert.comm.api.CommunicationManagerBase;

/** Shared state of the terminal library. */
public class CoreData {
    public static Context appContext;
    public static CommunicationManagerBase.DeviceCommunicationChannel channel =
            CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH;
    public static boolean isTraning = false;
    public static boolean checkLenth = true;
    public static int waitTermTimeout = 60;
    public static String version = "1.0";
    public static CallbackFun.TransCallBack transCB;
    public static CallbackFun.RequestNewTrans transNew;
    public static CallbackFun.ProcessExchangeTrans progressExchange;

    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
