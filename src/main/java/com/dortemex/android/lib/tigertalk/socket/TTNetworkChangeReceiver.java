package com.dortemex.android.lib.tigertalk.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity changes so the chat socket can come back when the network does. The
 * receiver is registered at runtime on the application context (no manifest entry), once per
 * process; observers hear which kind of network came up, or that none is left.
 */
public class TTNetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkObserver {
        void onMobileConnect();

        void onWifiConnect();

        void onDisconnect();
    }

    private static final List<NetworkObserver> observers = new CopyOnWriteArrayList<>();
    private static TTNetworkChangeReceiver receiver;

    public static synchronized void registerReceiver(Context context) {
        if (receiver != null || context == null) {
            return;
        }
        receiver = new TTNetworkChangeReceiver();
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * A given observer is kept once; null is ignored.
     */
    public static void registerObserver(NetworkObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        for (NetworkObserver observer : observers) {
            if (info == null || !info.isConnected()) {
                observer.onDisconnect();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                observer.onWifiConnect();
            } else {
                observer.onMobileConnect();
            }
        }
    }
}
