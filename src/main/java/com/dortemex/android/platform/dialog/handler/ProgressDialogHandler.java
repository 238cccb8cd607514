/*
 * Shows, updates and closes one non-cancelable loading or progress dialog for an activity by
 * posting messages to a Handler on that activity's main looper. The show methods first store type,
 * message, image and text colour in fields, then send SET_PROGRESS; handleMessage builds the
 * dialog from those fields on the first such message and reuses it afterwards. DISMISS hides the
 * dialog but keeps it, while RESET discards it so the next show rebuilds it. The activity is held
 * weakly, and messages arriving after it is gone or destroyed are dropped.
 */
package com.dortemex.android.platform.dialog.handler;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dortemex.android.platform.dialog.QMUIProgressDialog;
import com.dortemex.android.platform.dialog.THBaseLoadingDialog;

import java.lang.ref.WeakReference;

public class ProgressDialogHandler extends Handler {

    /**
     * Values of Message.what handled in handleMessage.
     */
    public static final int SET_PROGRESS = 1;
    public static final int DISMISS = 2;
    public static final int RESET = 3;

    public enum LoadingType {
        Progress,
        Loading
    }

    private LoadingType loadingType = LoadingType.Progress;

    private WeakReference<Activity> activityWeakReference;

    private Dialog loadingDialog;

    private String message;

    private boolean isDefault = true;

    /**
     * -1 means no custom image; the Loading dialog then uses its default look.
     */
    private int imageId = -1;

    private int textColor = -1;



    public ProgressDialogHandler(WeakReference<Activity> activityWeakReference) {
        // The reference must still hold the activity here, since its looper is read straight away.
        super(activityWeakReference.get().getMainLooper());
        this.activityWeakReference = activityWeakReference;
    }

    public ProgressDialogHandler(Activity activity) {
        super(activity.getMainLooper());
        activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Selects a Loading dialog; with isDefault false and an imageId other than -1 it shows that
     * image.
     */
    public ProgressDialogHandler(Activity activity, int imageId, boolean isDefault) {
        super(activity.getMainLooper());
        activityWeakReference = new WeakReference<>(activity);
        this.imageId = imageId;
        this.isDefault = isDefault;
        loadingType = LoadingType.Loading;
    }

    public void dismiss() {
        this.sendEmptyMessage(DISMISS);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activityWeakReference.get() == null) {
            return;
        }
        Activity activity = activityWeakReference.get();
        // A destroyed activity cannot host a dialog, so the message is ignored.
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        switch (msg.what) {
            case SET_PROGRESS:
                // Fields only matter while no dialog exists; for example, showProgress after
                // showLoading keeps the loading dialog, and its progress value is ignored.
                if (loadingDialog == null) {
                    if (loadingType == LoadingType.Progress) {
                        loadingDialog = new QMUIProgressDialog(activity);
                        if (!TextUtils.isEmpty(message)) {
                            ((QMUIProgressDialog) loadingDialog).setText(message);
                        }
                    } else {
                        if (isDefault) {
                            loadingDialog = new THBaseLoadingDialog(activity);
                        } else {

                            // isDefault false but no image set falls back to the default loading
                            // dialog.
                            if (-1 != imageId) {
                                loadingDialog = new THBaseLoadingDialog(activity, imageId);
                            } else {
                                loadingDialog = new THBaseLoadingDialog(activity);
                            }
                        }

                        if (loadingDialog instanceof THBaseLoadingDialog) {
                            ((THBaseLoadingDialog) loadingDialog).setLoadingText(message, textColor);
                        }
                    }
                    // Back press and outside taps cannot close it; only DISMISS or RESET do.
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                // Repeated progress updates reach an already visible dialog without showing it
                // again.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                if (loadingDialog instanceof QMUIProgressDialog) {
                    ((QMUIProgressDialog)loadingDialog).setProgress(msg.arg1);
                }
                break;
            case DISMISS:
                // The instance is kept, so a later show brings back the same dialog with its old
                // text and type.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;
            case RESET:
                // The instance is cleared only while it is showing; a hidden dialog is kept and
                // reused.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                break;
            default:
                break;
        }
    }

    public void resetLoading(){
        this.sendEmptyMessage(RESET);
    }

    /**
     * Takes effect only if no dialog has been built yet.
     */
    public void setImageId(int imageId) {
        isDefault = false;
        this.imageId = imageId;
    }

    /**
     * Acts on the dialog directly rather than through a message, so it must run on the main
     * thread; it does nothing before a progress dialog exists and does not change the stored
     * message.
     */
    public void setText(String text){
        if (loadingDialog instanceof QMUIProgressDialog){
            ((QMUIProgressDialog)loadingDialog).setText(text);
        }
    }

    public void showLoading(){
        isDefault = true;
        loadingType = LoadingType.Loading;
        this.sendEmptyMessage(SET_PROGRESS);
    }

    /**
     * The progress value travels in arg1 and is applied to a QMUIProgressDialog on every
     * SET_PROGRESS.
     */
    public void showProgress(int progress){
        loadingType =LoadingType.Progress;
        Message message = this.obtainMessage();
        message.what = SET_PROGRESS;
        message.arg1 = progress;
        this.sendMessage(message);
    }

    public void showLoading(String message, int textColor) {
        this.message = message;
        this.textColor = textColor;
        isDefault = true;
        loadingType = LoadingType.Loading;
        this.sendEmptyMessage(SET_PROGRESS);
    }

    public void showProgress(String message, int progress){
        loadingType =LoadingType.Progress;
        this.message = message;
        Message msg = this.obtainMessage();
        msg.what = SET_PROGRESS;
        msg.arg1 = progress;
        this.sendMessage(msg);
    }

    public ProgressDialogHandler(WeakReference<Activity> activityWeakReference,String message,LoadingType loadingType){
        super(activityWeakReference.get().getMainLooper());
        this.activityWeakReference = activityWeakReference;
        this.message = message;
        this.loadingType = loadingType;
    }

    /**
     * Passes -1 as the text colour, the same value the field starts with.
     */
    public void showLoading(String message) {
        showLoading(message, -1);
    }

    public void showLoading(int imageId) {
        this.imageId = imageId;
        isDefault = false;
        loadingType = LoadingType.Loading;
        this.sendEmptyMessage(SET_PROGRESS);
    }

    public void showLoading(int imageId, String message, int textColor) {
        this.imageId = imageId;
        this.textColor = textColor;
        isDefault = false;
        loadingType = LoadingType.Loading;
        this.message = message;
        this.sendEmptyMessage(SET_PROGRESS);
    }
    public void showLoading(int imageId, String message) {
        showLoading(imageId, message, -1);
    }
}
