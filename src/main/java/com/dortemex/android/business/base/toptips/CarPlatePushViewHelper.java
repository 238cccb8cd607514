/*
 * Keeps at most one car-plate push dialog in a static field. showCarPlatePushView builds a fresh
 * content view filled through setData. It closes any dialog that is still showing and creates a
 * new one with a 48 Y offset and auto-dismiss off, then shows it on the given activity.
 * dismissPushViewDialog closes the current dialog and clears the field so the next show builds
 * anew.
 */
package com.dortemex.android.business.base.toptips;

import android.app.Activity;

import com.dortemex.android.lib.uikit.push.dialog.PushDialogHelper;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

import logging.Logger2;

/**
 * description: 车牌校对弹框
 */
public class CarPlatePushViewHelper {

    /**
     * Static, so all callers and activities share this one dialog reference until it is dismissed
     * and cleared.
     */
    private static PushDialogHelper dialog;

    public static void dismissPushViewDialog(){
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showCarPlatePushView(Activity activity, String carPlate){
        showCarPlatePushView(activity,carPlate,null,null);
    }

    public static void showCarPlatePushView(Activity activity, String carPlate, IDispatchOneResultCallback<String> oneResultCallback, IDispatchNotResultCallback notResultCallback) {
        try {
            if (null == activity) {
                Logger2.e("CarPlatePushViewHelper - showCarPlatePushView - activity is null.");
                return;
            }
            CarPlateDispatchPushView view = new CarPlateDispatchPushView(activity);
            view.setData(carPlate, oneResultCallback, notResultCallback);
            // A dialog that exists but is not showing is not rebuilt; it is reused for the new
            // view.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            if (null == dialog) {
                dialog = PushDialogHelper.builder()
                        .setOffsetY(48)
                        .setNeedAutoDismiss(false)
                        .build();
            }
            dialog.show(activity,view);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("CarPlatePushViewHelper - showCarPlatePushView - " + e.getMessage());
        }
    }
}
