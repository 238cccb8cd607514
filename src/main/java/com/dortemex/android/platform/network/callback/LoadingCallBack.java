/*
 * Adds a loading dialog and lifecycle cleanup on top of PlatformCallBack's response parsing. The
 * constructor registers the callback in ThHttpManager under its Activity's hashCode. onStart shows
 * a dialog obtained from IThNetworkService, but only after subscription() has supplied a live
 * Disposable. Success, completion, error and cancel each hide the dialog, and all but success also
 * dispose the subscription. The Activity is held only weakly, and dialog calls made off the main
 * thread are posted to the UI thread.
 */
package com.dortemex.android.platform.network.callback;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.Log;

import com.qihoo360.replugin.PluginDexClassLoader;
import com.dortemex.android.lib.http.exception.ThApiException;
import com.dortemex.android.lib.logbest.Logger2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.network.ThHttpManager;
import com.dortemex.android.platform.network.service.IThNetworkService;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class LoadingCallBack<T> extends PlatformCallBack<T> {
    /**
     * Set only when the Activity was alive at construction. Otherwise it stays null, which
     * disables both the dialog and the ThHttpManager registration.
     */
    private WeakReference<Activity> activityWeakReference;
    private Dialog progressDialog;
    private boolean isShowLoading = false; // 是否显示loading
    private boolean isCanCancel = false; // loading是否可以自己关闭
    /**
     * Holds the subscription given through subscription(). showProgress shows nothing until it is
     * set and still live.
     */
    private Disposable disposed;

    /**
     * Shorthand for needOnlyData, canCancel and showLoading all true.
     */
    public LoadingCallBack(WeakReference<Activity> activityWeakReference, String interfaceInfo) {
        this(activityWeakReference, true, true, interfaceInfo);
    }

    /**
     * Keeps canCancel and showLoading true.
     */
    public LoadingCallBack(WeakReference<Activity> activityWeakReference, boolean needOnlyData, String interfaceInfo) {
        this(activityWeakReference, needOnlyData, true, true, interfaceInfo);
    }

    public LoadingCallBack(WeakReference<Activity> activityWeakReference, boolean needOnlyData, boolean canCancel, String interfaceInfo) {
        this(activityWeakReference, needOnlyData, canCancel, true, interfaceInfo);
    }
    /**
     * interfaceInfo reaches PlatformCallBack as the request URL used in logs and tracking. The
     * registration key is the Activity's hashCode as a decimal string, the same key removeCallBack
     * uses, so ThHttpManager.clearCallback for that key cancels this callback.
     */
    public LoadingCallBack(WeakReference<Activity> activityWeakReference, boolean needOnlyData, boolean canCancel, boolean showLoading, String interfaceInfo) {
        super(needOnlyData, interfaceInfo);
        this.isShowLoading = showLoading;
        this.isCanCancel = canCancel;
        if (activityWeakReference != null) {
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                this.activityWeakReference = activityWeakReference;
                ThHttpManager.getInstance().addCallback(activity.hashCode() + "", this);
            }
        }
    }

    public static String RE_PLUGIN_FRAMEWORK = "com.qihoo360.replugin.RePlugin";

    private boolean hasPluginFramework() {
        boolean pluginFramework = false;
        try {
            // Probes for the RePlugin class by name. A missing class yields false instead of
            // propagating the exception.
            Class.forName(RE_PLUGIN_FRAMEWORK);
            pluginFramework = true;
        } catch (ClassNotFoundException e) {
            Log.d("dennis", e.getMessage());
        }
        return pluginFramework;
    }

    /**
     * 是否在插件loader 里面
     */
    private boolean isPlugin(Activity activity) {
        // Returns true only when RePlugin is present and the Activity's class loader has the same
        // class name as PluginDexClassLoader; any exception gives false. The result chooses which
        // service lookup showProgress uses for the dialog.
        try {
            if (hasPluginFramework()) {
                ClassLoader classLoader = activity.getClass().getClassLoader();
                if (classLoader != null) {
                    return classLoader.getClass().getName().equals(PluginDexClassLoader.class.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void cancel() {
        // Stops the dialog and the subscription but leaves the ThHttpManager entry in place.
        // ThHttpManager.clearCallback, which calls this, drops the whole tag itself.
        super.cancel();
        Logger2.writeError("th_platform_network", "responseLoadingCallBack cancel", 4);
        dismissProgress();
        disposed();
    }

    /**
     * Disposes only a subscription that is still live, so completion, error, cancel and the
     * dialog's listener can all call this without harm.
     */
    public void disposed() {
        if (disposed != null && !disposed.isDisposed()) {
            disposed.dispose();
        }
    }

    private void dismissProgress() {
        try {
            if (!isShowLoading) {
                return;
            }
            if (activityWeakReference == null) {
                return;
            }
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                // On the main thread the dialog is dismissed directly. From any other thread the
                // dismissal is posted to the UI thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                } else {
                    // Captures the current dialog so the posted task dismisses this one. The field
                    // is cleared only if no newer dialog has replaced it in the meantime.
                    final Dialog dialog = progressDialog;
                    activity.runOnUiThread(() -> {
                        dialog.dismiss();
                        if (progressDialog == dialog) {
                            progressDialog = null;
                        }
                    });
                }
            }
        } catch (Exception e) {
            // The error is reported when a usability tracker is registered, then swallowed so the
            // response path continues.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            e.printStackTrace();
        }

    }

    @Override
    public void onCompleted() {
        // Does not call super, whose body is empty. It ends the request by hiding the dialog,
        // disposing the subscription and unregistering from ThHttpManager.
        dismissProgress();
        disposed();
        removeCallBack();
    }

    @Override
    public void onError(ThApiException error) {
        // super.onError sets the display message and calls error() before the dialog is closed.
        super.onError(error);
        dismissProgress();
        disposed();
        removeCallBack();
    }

    @Override
    public void onStart() {
        showProgress();
    }

    private void showProgress() {
        try {
            if (!isShowLoading) {
                return;
            }
            if (activityWeakReference == null) {
                return;
            }
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            // A finishing or destroyed Activity cannot host a dialog, so the subscription is
            // disposed instead.
            if (activity.isFinishing() || activity.isDestroyed()) {
                disposed();
                return;
            }
            // subscription() must run before onStart for a dialog to appear. With a missing or
            // already disposed subscription there is nothing to wait for.
            if (disposed == null || disposed.isDisposed()) {
                return;
            }
            // Allows at most one dialog per callback, so a repeated onStart is ignored while one
            // exists.
            if (progressDialog != null) {
                return;
            }
            if (progressDialog == null) {
                // isCanCancel is handed to the service, together with a listener that disposes the
                // subscription when it is invoked.
                progressDialog = THServiceManager.get(isPlugin(activity), IThNetworkService.class).getLoadingDialog(activity, isCanCancel, () -> disposed());
            }
            final Dialog dialog = progressDialog;
            if (dialog != null && !dialog.isShowing()) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    dialog.show();
                } else {
                    activity.runOnUiThread(() -> progressDialog.show());
                }
            }
        } catch (Exception e) {
            Logger2.writeError("th_platform_network", "showProgress error", 4, e);
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            e.printStackTrace();
        }
    }

    private void removeCallBack() {
        if (activityWeakReference == null) {
            return;
        }
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        // Uses the same hashCode key as the constructor. Nothing happens if the Activity has
        // already been collected.
        ThHttpManager.getInstance().removeCallback(activity.hashCode() + "", this);
    }

    @Override
    public void subscription(Disposable d) {
        this.disposed = d;
    }

    @Override
    public void onSuccess(String data) {
        // The dialog is hidden before parsing and before the subclass's success or error runs.
        // Unregistering is left to onCompleted.
        dismissProgress();
        super.onSuccess(data);
    }
}
