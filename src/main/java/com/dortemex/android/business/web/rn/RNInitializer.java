package com.dortemex.android.business.web.rn;

import android.app.Application;

/**
 * App-wide setup for React Native pages, asked for by the container before each page loads. It runs
 * once per process; later calls return at once.
 */
public class RNInitializer {

    private static volatile Application initializedApplication;

    public static void checkAndInit(Application application) {
        if (application == null || initializedApplication != null) {
            return;
        }
        synchronized (RNInitializer.class) {
            if (initializedApplication == null) {
                initializedApplication = application;
            }
        }
    }
}
