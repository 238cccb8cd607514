/*
 * Handles the server's answer to the auto-dispatch check made after an order binding, choosing a
 * dialog or a direct finish from the JSON "type" field. Type 1 offers dispatch to the returned
 * employee list and hands the confirm button to DispatchConfirmListener, which reads this object's
 * activity, orderId and callback. Type 2 leads to a driving-licence upload screen, and type 3
 * shows only a later-dispatch button. Any other type, and an unparsable body, count as a finished
 * binding and may show the "关联成功" toast. Every path that ends in this class reports false to the
 * callback when it is set; the confirm path passes the callback on instead.
 */
package com.dortemex.android.business.welcome.util;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.welcome.welcoming.model.EmployeeListInfoModel;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.employee.IEmployeeDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DispatchCheckResponse extends THHttpPlatFormResponse<String> {
    DispatchCheckResponse(IDispatchOneResultCallback callback, Activity activity, String originalOrderId, boolean showLinkToast) {
        this.callback = callback;
        this.activity = activity;
        this.orderId = originalOrderId;
        this.showLinkToast = showLinkToast;
    }

    /**
     * These fields stay package-visible because DispatchConfirmListener reads them directly when
     * the user confirms dispatch.
     */
    final IDispatchOneResultCallback callback;
    final Activity activity;
    final String orderId;//原单号
    /**
     * OrderDispatchHelper fills this from isBindHistoryOrderToArriveShop, and it only decides
     * whether the success toast appears.
     */
    final boolean showLinkToast;

    @Override
    public void failed(int code, String message, String extra) {
        // On a request failure the server message is shown as a centred toast and the callback
        // gets false, with no dialog opened.
        ToastUtil2.getInstance().showCenterToast(activity, message);
        if (callback != null) {
            callback.callback(false);
        }
    }

    @Override
    public void success(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.optBoolean("result");
            // A missing type yields -1, which matches no dialog branch and falls through to the
            // plain success branch at the end.
            int type = jsonObject.optInt("type", -1);
            String alertTex = jsonObject.optString("alertTex");
            String title = jsonObject.optString("title");
            if (type == 1) {//可以派工
                // An absent or empty employee list ends the flow with false, so no dispatch is
                // offered with nobody to assign.
                List<EmployeeListInfoModel> employeeList = JSON.parseArray(jsonObject.optString("employeeInfos"), EmployeeListInfoModel.class);
                if (employeeList == null || employeeList.isEmpty()) {
                    if (callback != null) {
                        callback.callback(false);
                    }
                    return;
                }
                // The left button dismisses and reports false, and the right button carries the
                // parsed list so the confirm listener can submit it without parsing again.
                OrderDispatchHelper.showCustomButtonDialog(activity, title, alertTex,
                        new THDialogButtonModel("稍后派工",//取消
                                new THDialogBuilder.DialogButtonClickListener() {
                                    @Override
                                    public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel model) {
                                        dialog.dismiss();
                                        if (callback != null) {
                                            callback.callback(false);
                                        }
                                    }
                                }),
                        new THDialogButtonModel("确定派工", new DispatchConfirmListener(DispatchCheckResponse.this, employeeList)));//确定

            } else if (type == 2) {//需要填写驾驶证等信息
                // For the licence case the later-dispatch button reports false, while the upload
                // button defers the result until the upload screen answers.
                OrderDispatchHelper.showCustomButtonDialog(activity, title, alertTex, new THDialogButtonModel("稍后派工",//取消
                        (dialog, model) -> onLaterDispatchClick(callback, dialog, model)), new THDialogButtonModel("上传驾照",//确定
                        (dialog, model) -> onUploadLicenseClick(activity, callback, dialog, model)));
            } else if (type == 3) {//不允许派发器
                // Passing null as the primary button makes showButtonDialog draw only the
                // later-dispatch button, so no dispatch can be started from this dialog.
                OrderDispatchHelper.showCustomButtonDialog(activity, title, alertTex, null,
                        new THDialogButtonModel("稍后派工",//取消
                                new THDialogBuilder.DialogButtonClickListener() {
                                    @Override
                                    public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel model) {
                                        dialog.dismiss();
                                        if (callback != null) {
                                            callback.callback(false);
                                        }
                                    }
                                }));
            } else {//绑单成功了
                if (showLinkToast) {
                    ToastUtil2.getInstance().showCommonToast(activity, "关联成功");
                }
                if (callback != null) {
                    callback.callback(false);
                }
            }

        } catch (JSONException e) {
            // A malformed body is treated like the success branch (toast, then false). It is also
            // logged and sent to the usability tracker when that service is registered.
            if (showLinkToast) {
                ToastUtil2.getInstance().showCommonToast(activity, "关联成功");
            }
            if (callback != null) {
                callback.callback(false);
            }
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private static void onLaterDispatchClick(IDispatchOneResultCallback callback, THDialogContract dialog, THDialogButtonModel s) {
        dialog.dismiss();
        if (callback != null) {
            callback.callback(false);
        }
    }

    /**
     * The dialog is dismissed first, and the callback then fires only from the upload screen's
     * completion lambda. When IEmployeeDispatch is not registered or activity is null, nothing is
     * reported.
     */
    private static void onUploadLicenseClick(Activity activity, final IDispatchOneResultCallback callback, THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
        IEmployeeDispatch dispatch = THServiceManager.get(IEmployeeDispatch.class);
        if (dispatch != null && activity != null) {
            dispatch.startUploadDrivingLiscenceActivity(activity, s -> onDrivingLicenseUploaded(dialog, callback, s));
        }
    }

    /**
     * Runs when the upload screen reports back; the string it receives is not used and the result
     * passed on is false.
     */
    private static void onDrivingLicenseUploaded(THDialogContract dialog, IDispatchOneResultCallback callback, String s) {
        dialog.dismiss();
        if (callback != null) {
            callback.callback(false);
        }
    }
}
