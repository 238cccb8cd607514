package com.dortemex.android.business.base.toolkit.kefu.helper;

import android.content.Context;

import kefu.callback.SessionListCallback;

/**
 * Customer-service entry used when the app runs as the cloud-store edition. That edition reaches
 * the same chat line and the same sessions as the shop app, so each call is handed on to
 * {@link KeFuChatHelper}.
 */
public class KeFuHelper {

    private static volatile KeFuHelper instance;

    private KeFuHelper() {
    }

    public static KeFuHelper getInstance() {
        if (instance == null) {
            synchronized (KeFuHelper.class) {
                if (instance == null) {
                    instance = new KeFuHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the general customer-service chat under the given title; the route is the page the
     * chat links back to.
     */
    public void startCommonChart(Context context, String title, String route) {
        KeFuChatHelper.getInstance().startCommonChart(context, title, route);
    }

    public void getTHKeFuSessionList(SessionListCallback callback) {
        KeFuChatHelper.getInstance().getTHKeFuSessionList(callback);
    }
}
