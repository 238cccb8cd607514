// Stand-in for FlutterBoost (com.idlefish.flutterboost), which the registry does not serve; it hosts
// pages on the Flutter engine, which cannot run here. It keeps track of the current activity and hands
// a page to open to the app's delegate; the Flutter container shows that the page cannot open here.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {

    private static final String TAG = "FlutterBoost";
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    private FlutterBoostDelegate delegate;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private boolean setUp;

    private FlutterBoost() {
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    /**
     * Keeps the delegate and starts following the app's activities. No engine starts, so the
     * callback is not called.
     */
    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        if (setUp || application == null) {
            return;
        }
        setUp = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** The activity most recently created or resumed; null when none is alive. */
    public Activity currentActivity() {
        return topActivity.get();
    }

    /** Hands the page to the app's delegate, which starts its Flutter container. */
    public void open(FlutterBoostRouteOptions options) {
        if (delegate == null) {
            Log.w(TAG, "cannot open Flutter page " + (options == null ? null : options.pageName()) + ": not set up");
            return;
        }
        delegate.pushFlutterRoute(options);
    }

    /** No Flutter page listens here. */
    public void sendEventToFlutter(String key, Map<?, ?> args) {
        Log.w(TAG, "no Flutter page for event " + key);
    }
}
