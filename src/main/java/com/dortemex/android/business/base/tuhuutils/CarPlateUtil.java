/*
 * Drives car-plate checking against the shop gateway. getReceiveCarPlateAbnormalWarn posts the
 * plate with its scene and recId. If the reply flags a warning, it shows the push dialog with the
 * recommended plate; otherwise it closes any open dialog. Picking the recommendation calls
 * doUpdateReceiveCarPlate, which posts the new plate and its region. On success it shows a toast
 * and runs the caller's callback. Both requests show the server message in a failure toast and
 * never run a callback on failure.
 */
package com.dortemex.android.business.base.tuhuutils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.model.checkcar.CarPlateAbnormalWarnModel;
import com.dortemex.android.business.base.toptips.CarPlatePushViewHelper;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

import java.util.HashMap;
import java.util.Map;

import logging.Logger2;

public class CarPlateUtil {


    private static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static void dismissSnackBar() {
        CarPlatePushViewHelper.dismissPushViewDialog();
    }

    /**
     * Same update with no completion callback.
     */
    public static void doUpdateReceiveCarPlate(Activity activity, String scene, String recId, String carNumber, String carType) {
        doUpdateReceiveCarPlate(activity, scene, recId, carNumber, carType, null);
    }

    /**
     * callback runs only after a successful update triggered from the dialog; notResultCallback
     * runs when the user taps the dialog's other button.
     */
    public static void getReceiveCarPlateAbnormalWarn(Activity activity, String scene, String carPlate, String recId, IDispatchNotResultCallback callback, IDispatchNotResultCallback notResultCallback) {
        if (null == activity)
            return;
        // Closes a dialog left from an earlier check before the new request, so a stale
        // recommendation is not shown while it runs.
        dismissSnackBar();
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("recId", recId);
        params.put("carPlate", carPlate);

        // The URL is the gateway host joined with a path kept in string resources. The request is
        // posted with the loading flag off.
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_base_receive_car_plate_abnormal_warn))
                .loading(false)
                .params(params)
                .response(new THHttpPlatFormResponse<CarPlateAbnormalWarnModel>() {
                    @Override
                    public void failed(int code, String msg, String response) {
                        THToast.getInstance().showFailIconTHToast(activity, msg);
                    }

                    @Override
                    public void success(CarPlateAbnormalWarnModel model) {
                        // A null model is handled like "no warning" and just closes the dialog.
                        if (null != model && model.isWarnStatus()) {
                            showSnackBar(activity, model.getRecommendCarPlate(), new IDispatchOneResultCallback<String>() {
                                @Override
                                public void callback(String s) {
                                    // Reads the recommended plate and type from the model rather
                                    // than from s; the dialog hands back that same plate.
                                    if (ObjectUtil.checkNotNull(model.getRecommendCarPlate())) {
                                        doUpdateReceiveCarPlate(activity, scene, recId, model.getRecommendCarPlate(), model.getRecommendCarPlateType(), callback);
                                    }
                                }
                            }, notResultCallback);
                        } else {
                            dismissSnackBar();
                        }
                    }
                }).build().postBody();

    }

    public static void doUpdateReceiveCarPlate(Activity activity, String scene, String recId, String carNumber, String carType, IDispatchNotResultCallback callback) {
        if (null == activity)
            return;
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("recId", recId);
        // Maps plate type to region: "HK" sends "港", "MO" sends "澳", and any other value sends "".
        // When carType does not pass checkNotNull, the plateNoRegion key is left out entirely.
        if (ObjectUtil.checkNotNull(carType)) {
            switch (carType) {
                case "HK":
                    params.put("plateNoRegion", "港");
                    break;
                case "MO":
                    params.put("plateNoRegion", "澳");
                    break;
                default:
                    params.put("plateNoRegion", "");
                    break;
            }
        }
        params.put("carNumber", carNumber);
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_base_update_receive_car_plate))
                .loading(false)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String response) {
                        THToast.getInstance().showFailIconTHToast(activity, msg);
                    }

                    @Override
                    public void success(String model) {
                        THToast.getInstance().showSuccessIconTHToast(activity, "车牌校对成功");
                        if (null != callback) {
                            callback.callback();
                        }
                    }
                }).build().postBody();
    }

    public static void showSnackBar(Activity activity, String carPlate) {
        showSnackBar(activity, carPlate, null, null);
    }

    /**
     * A null activity is only logged, and exceptions while showing are swallowed, so neither
     * callback ever fires in those cases.
     */
    public static void showSnackBar(Activity activity, String carPlate, IDispatchOneResultCallback<String> oneResultCallback, IDispatchNotResultCallback notResultCallback) {
        try {
            if (null == activity) {
                Logger2.e("CarPlateUtil - showSnackBar - activity is null.");
                return;
            }
            CarPlatePushViewHelper.showCarPlatePushView(activity,carPlate,oneResultCallback,notResultCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("CarPlateUtil - showSnackBar - " + e.getMessage());
        }
    }
}
