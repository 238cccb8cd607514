/*
 * Shows, updates and dismisses a modal progress or loading dialog for an Activity held by weak
 * reference. Callers send MSG_SHOW (with the progress value in arg1 for the Progress type),
 * MSG_DISMISS or MSG_RESET. handleMessage builds the dialog on the first show and reuses it until
 * a reset.
 */
package com.dortemex.android.midlib.lanhu.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.dialog.ProgressDialog;

import java.lang.ref.WeakReference;

public class ProgressHandler extends Handler {
    private WeakReference<Activity> activityRef;
    public static final int MSG_SHOW = 1;
    public static final int MSG_DISMISS = 2;
    public static final int MSG_RESET = 3;

    private Dialog dialog;
    private String text;
    private LoadingType loadingType = LoadingType.Progress;

    public ProgressHandler(Activity activity) {
        // Binds to the activity's main looper so dialog work runs on the UI thread, whichever
        // thread builds the handler.
        super(activity.getMainLooper());
        activityRef = new WeakReference<Activity>(activity);
    }

    public ProgressHandler(WeakReference<Activity> activity){
        // The implicit no-argument super constructor binds this handler to the looper of the
        // thread that creates it.
        activityRef = activity;
    }


    public ProgressHandler(WeakReference<Activity> activity,String text ,LoadingType loadingType){
        activityRef = activity;
        this.text = text ;
        this.loadingType = loadingType;
    }


    public void setText(String text){
        this.text = text;
        // Only a Progress dialog takes text, so the cast depends on loadingType matching the
        // dialog type that handleMessage created.
        if (dialog != null && loadingType == LoadingType.Progress){
            ((ProgressDialog)dialog).setText(text);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Activity activity = activityRef.get();
        // Once the activity is gone or destroyed, every message is ignored so no dialog is shown
        // on a dead window.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (msg.what == MSG_SHOW) {
            // The dialog is created once and then reused by later shows. Its type follows
            // loadingType, and it cannot be cancelled by the back key or by an outside touch.
            if (dialog == null) {
                if (loadingType == LoadingType.Progress){
                    dialog = new ProgressDialog(activity);
                    if (!TextUtils.isEmpty(text)){
                        ((ProgressDialog)dialog).setText(text);
                    }
                }else {
                    dialog = new LoadingDialog(activity);
                }
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // Progress is applied on every MSG_SHOW, so repeated shows act as updates. For
            // example, sending arg1 = 40 shows the dialog if needed and sets it to 40.
            if (loadingType == LoadingType.Progress){
                ((ProgressDialog) dialog).setProgress(msg.arg1);
            }
        } else if (msg.what == MSG_DISMISS) {
            // Dismiss hides the dialog but keeps the instance, so the next show reuses it along
            // with its text.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (msg.what == MSG_RESET) {
            // Reset drops the instance so the next show builds a fresh dialog. This only happens
            // while the dialog is showing; a hidden dialog is kept.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public enum LoadingType{
        Progress ,  //包含进度的dialog
        Loading  // 默认样式dialog
    }
}
