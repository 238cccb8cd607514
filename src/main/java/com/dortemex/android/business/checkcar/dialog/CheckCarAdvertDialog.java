/*
 * Asks the shop gateway whether an advertising popup should show for a record, and if the answer
 * is yes, opens a see-through Flutter page with the response fields as arguments. The instance
 * keeps the activity, record id and dialog code from its constructor. showDialog sends the request
 * and counts attempts, and the response callback sets the shown flag. onDestory drops the activity
 * so later calls stop before sending anything.
 */
package com.dortemex.android.business.checkcar.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CheckCarAdvertDialog {

    /**
     * FlutterBoost route of the advertising page that the success callback opens.
     */
    private final static String advertPageUrl = "/th_flutter_router/checkCar/advertisingView";
    /**
     * Set by the success callback once a response with a showDialog key arrives, whether that key
     * was true or false; after that, showDialog returns true without a request.
     */
    private boolean dialogShown = false;

    private String recId;
    private String dialogCode;
    private Activity activity;
    /**
     * Raised before each request, so at most two go out: the first call moves it from 0 to 1, the
     * second from 1 to 2, and the third sees 2 > 1 and returns.
     */
    private int showAttempts;

    public void onDestory(){
        activity = null;
    }

    public CheckCarAdvertDialog(Activity activity, String recId, String dialogCode) {
        this.recId = recId;
        this.dialogCode = dialogCode;
        this.activity = activity;
    }

    /**
     * Returns true when nothing is sent (already shown, attempts used up, or no activity) and
     * false once a request has started; the return value never reflects the response.
     * isNeedRequestPop only turns the loading indicator on or off.
     */
    public boolean showDialog(boolean isNeedRequestPop) {

        if (dialogShown) {
            return true;
        }
        if (showAttempts > 1) {
            return true;
        }

        if (activity == null) {
            return true;
        }
        showAttempts++;

        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        if (!TextUtils.isEmpty(dialogCode)) {
            params.put("dialogCode", dialogCode);
        }
        String requestUrl = AppConfig.getShopGateWayHost()+ activity.getString(R.string.business_check_car_get_dialog_info) ;
        THHttpPlatFormRequest.builder(activity, requestUrl)
                .params(params)
                .loading(isNeedRequestPop)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void success(JSONObject obj) {
                            // A null body, or one without showDialog, leaves dialogShown false, so
                            // a later call can retry within the attempt limit.
                            if (obj == null || !obj.containsKey("showDialog")) {
                                return;
                            }
                            // The activity is checked again because onDestory or finishing may
                            // happen while the request is in flight.
                            if (obj.getBoolean("showDialog") && activity != null && !activity.isFinishing()) {
                                Map<String, Object> params = new HashMap<>();
                                Set<Map.Entry<String, Object>> entries = obj.entrySet();
                                for (Map.Entry<String, Object> entry : entries) {
                                    params.put(entry.getKey(), entry.getValue());
                                }
                                if (!TextUtils.isEmpty(recId)) {
                                    // Put after the copy loop, so it replaces any recId from the
                                    // response with a number; Integer.parseInt throws
                                    // NumberFormatException if recId is not numeric.
                                    params.put("recId", Integer.parseInt(recId));
                                }
                                params.put("thFlutterOpaque", Boolean.FALSE);

                                FlutterBoostRouteOptions options = (new FlutterBoostRouteOptions.Builder())
                                        .pageName(advertPageUrl)
                                        .arguments(params)
                                        .requestCode(-1)
                                        .opaque(false)
                                        .build();
                                FlutterBoost.instance().open(options);
                            }

                            dialogShown = true;
                        }

                    // Failures are ignored and dialogShown stays false, so another call may retry
                    // if attempts remain.
                    @Override
                    public void failed(int code, String message, String bizDesc) {

                    }
                }).build().get();
        return false;
    }
}
