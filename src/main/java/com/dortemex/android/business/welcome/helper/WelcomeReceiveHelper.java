/*
 * Runs the shop's vehicle-reception flows: the check before a car is received, cancelling or
 * retaining a queue number, accepting on-site service orders, reporting arrival and departure with
 * a location fix, abnormal-feedback and leave-reason dialogs, and opening ArriveShopInfoActivity
 * with the right extras. Most public methods build a gateway request from AppConfig's shop host
 * plus a string resource. Each then branches on the response into a dialog or popup, and the
 * buttons of that dialog call further private requests. A flow ends in a callback, a started
 * activity, or a finished activity. getInstance hands out one lazily created instance, so the
 * locating flag, the operation-popup flag, the page title and the two per-recId maps are shared by
 * every caller that uses it.
 */
package com.dortemex.android.business.welcome.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopBindPromptModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderOperateModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.welcome.arrive.model.ReceiveBaseInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ReceiveInfoModel;
import com.dortemex.android.business.welcome.dialog.AddRemarkDialog;
import com.dortemex.android.business.welcome.dialog.ArriveShopLeaveReasonDialog;
import com.dortemex.android.business.welcome.dialog.adapter.AbnormalFeedbackOptionAdapter;
import com.dortemex.android.business.welcome.dialog.model.AbnormalFeedbackReasonModel;
import com.dortemex.android.business.welcome.dialog.model.CommonDialogModel;
import com.dortemex.android.business.welcome.helper.adapter.WashCarReceiveOrderAdapter;
import com.dortemex.android.business.welcome.helper.model.WelcomeCheckBeforeReceiveModel;
import com.dortemex.android.business.welcome.helper.model.WelcomeDispatchEmployeeModel;
import com.dortemex.android.business.welcome.helper.model.WelcomeOrderInfoModel;
import com.dortemex.android.business.welcome.welcoming.model.RiskRestrictInfoModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.MultiCheckboxDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.THMultiCheckButtonDialog;
import com.dortemex.android.platform.dialog.adapter.MultiCheckBoxAdapter;
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;
import com.dortemex.android.platform.dialog.model.MultiCheckItem;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import battery.BatteryServiceStatus;
import event.StatusMessage;
import logging.Logger2;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 迎宾接车
 */
public class WelcomeReceiveHelper {

    /**
     * Label added as the last option of the leave-reason dialog when the code is
     * LEAVE_WITHOUT_CONSUME. The confirm handler treats that last position as the free-text reason
     * rather than as a server-supplied value.
     */
    private final String otherReasonLabel = "其他";
    /**
     * Per-recId time in epoch milliseconds from System.currentTimeMillis, recorded when
     * checkBeforeReceiveDispatch starts. A repeat call for the same recId overwrites the earlier
     * time.
     */
    private Map<String, Long> fastWashMaidianStartTimeMap = new HashMap<>();
    /**
     * Per-recId flag set once the receive-tip popup has actually been shown.
     * isFastWashMaidianReceive reads a recId that is absent from this map as false.
     */
    private Map<String, Boolean> hasFastWashMaidianReceiveMap = new HashMap<>();

    /**
     * Inserted into the tracking labels of the receive-confirm dialog. Java string concatenation
     * renders a null value here as the text null inside those labels.
     */
    private String pageTitle;

    /**
     * Looks up the welcome service once and keeps it in a final field for goDispatchEmployee.
     * doAcceptEmployeeDispatch looks the service up again on every call instead.
     */
    public WelcomeReceiveHelper() {
        welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
    }

    /**
     * Initialization-on-demand holder. The JVM creates INSTANCE only when getInstance first
     * touches this nested class, which gives lazy, thread-safe construction without explicit
     * locking.
     */
    private static class WelcomeReceiveHelperInstance {
        private static final WelcomeReceiveHelper INSTANCE = new WelcomeReceiveHelper();
    }

    /**
     * Returns the single holder-created helper; acceptOrDispatch also calls through this accessor
     * rather than through this.
     */
    public static WelcomeReceiveHelper getInstance() {
        return WelcomeReceiveHelperInstance.INSTANCE;
    }


    /**
     * 接车前校验
     *
     * @param bayNumberType 排号类型
     * @param bayNumberId
     * @param recId
     * @param loading
     * @param activity
     * @param requestCode
     * @param callback      保留排号成功的回调
     */
    public void checkBeforeReceiveDispatch(String bayNumberType,
                                           int bayNumberId,
                                           String recId,
                                           boolean loading,
                                           Activity activity,
                                           int requestCode,
                                           boolean fromWashCar,
                                           IDispatchOneResultCallback<Boolean> callback) {
        // Stores the start time before any request is sent, so the time is recorded even when the
        // check request later fails.
        setFastWashMaidianStartTime(recId);
        Map<String, String> params = new HashMap<>();
        // A zero or negative id is left out of the query entirely, so the server receives no
        // bayNumberId at all rather than 0 or a negative number.
        if (bayNumberId > 0) {
            params.put("bayNumberId", bayNumberId + "");
        }
        params.put("recId", recId);
        // bayNumberType is added only when ObjectUtil reports it as present; recId, by contrast,
        // is always put, even when null.
        if (ObjectUtil.checkNotNull(bayNumberType)) {
            params.put("bayNumberType", bayNumberType);
        }
        // The endpoint is a string resource appended to the shop gateway host. The loading flag
        // given by the caller is handed straight to the builder.
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.welcome_dispatch_check_before_receive))
                .loading(loading)
                .params(params)
                .response(new THHttpPlatFormResponse<WelcomeCheckBeforeReceiveModel>() {

                    @Override
                    public void success(WelcomeCheckBeforeReceiveModel model) {
                        // showDialog wins over showTip. A response with both set goes to the hold
                        // dialog, and that dialog's dispatch button then applies the showTip rule
                        // itself. Example: showDialog false and showTip true opens the tip popup
                        // directly with wait status -1.
                        boolean showDialog = model.isShowDialog();
                        boolean showTip = model.isShowTip();
                        if (showDialog) {
                            showCheckBeforeReceiveDialog(model, recId, bayNumberType, bayNumberId, loading, activity, requestCode, fromWashCar, callback);
                        } else if (showTip) {
                            // -1 stands for no wait status, and dispatchToReceive only sends
                            // values above -1. fromWashCar is forwarded in the showAssignPopup
                            // slot, which later picks the dispatch type.
                            showWashCarReceiveTipPopup(model, activity, bayNumberType, bayNumberId, recId, -1, fromWashCar, requestCode);
                        } else {
                            // Neither flag set: the user only has to confirm before the
                            // dispatch-employee dialog opens.
                            showReceiveConfirmDialog(bayNumberType, bayNumberId, recId, activity, fromWashCar, requestCode);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String desc) {
                        // Failure just shows the server message in a centred toast; the retain
                        // callback is never invoked on this path.
                        ToastUtil2.getInstance().showCenterToast(activity, message);
                    }
                })
                .build();

        // Sent as a GET; the params map was attached through the builder above.
        request.get();
    }

    /**
     * 取消排号前校验
     *
     * @param bayNumberId
     * @param recId
     * @param loading
     * @param activity
     * @param requestCode
     * @param callback    取消排号成功的回调
     */
    public void checkBeforeCancelBayNumber(int bayNumberId,
                                           String recId,
                                           boolean loading,
                                           Activity activity,
                                           int requestCode,
                                           IDispatchNotResultCallback callback) {
        // Without an activity there is nothing to anchor the dialogs to, so no request is sent and
        // the callback is never run.
        if (activity == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (bayNumberId > 0) {
            params.put("bayNumberId", bayNumberId + "");
        }
        // recId is always sent; bayNumberId only when positive, matching the check before
        // receiving.
        params.put("recId", recId);

        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.welcome_check_before_cancel_bay))
                .loading(loading)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString returns an empty string for a missing key, which matches
                            // no case below, so such a response is silently ignored. Because
                            // optString never returns null, the String switch below cannot throw
                            // on a missing key.
                            String goPage = jsonObject.optString("goPage");
                            String message = jsonObject.optString("message");
                            switch (goPage) {
                                case "SHOW_DIALOG":
                                    // Only the confirm button runs cancelBayNumber, which is what
                                    // finally reports success through the callback. The second
                                    // button just dismisses.
                                    THDialogHelper.showDialog(activity, "提示", message, false,
                                            "确认取消排号",
                                            dialog -> {
                                                dialog.dismiss();
                                                cancelBayNumber(bayNumberId, recId, loading, activity, requestCode, callback);
                                            },
                                            "暂不取消排号",
                                            dialog -> dialog.dismiss()
                                    );
                                    break;

                                // The server wants a leave reason first. The reason list is loaded
                                // and the reason dialog shown; the callback is not run on this
                                // path, and the later operation opens the arrive-shop page
                                // instead.
                                case "LEAVE_WITHOUT_CONSUME":
                                    getCommonButtonList(recId, goPage, loading, activity, requestCode);
                                    break;
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is printed and reported to the
                            // usability tracker when that service is registered; the user sees
                            // nothing.
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String desc) {
                        ToastUtil2.getInstance().showCenterToast(activity, message);
                    }
                })
                .build();

        request.get();
    }

    /**
     * Resolved once in the constructor. It can be null when the service is not registered, which
     * goDispatchEmployee checks before use.
     */
    private final IBusinessWelcomeService welcomeService;

    /**
     * 取消排号
     *
     * @param bayNumberId
     * @param loading
     * @param activity
     */
    private void cancelBayNumber(int bayNumberId,
                                 String recId,
                                 boolean loading,
                                 Activity activity,
                                 int requestCode,
                                 IDispatchNotResultCallback callback) {
        // A fastjson object is used because the values go out as a JSON body. bayNumberId is a
        // number here, unlike the string query value used in the check step.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        if (bayNumberId > 0) {
            params.put("bayNumberId", bayNumberId);
        }
        params.put("recId", recId);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.welcome_cancel_receive_bay_number))
                .loading(loading)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // resultCode chooses among three outcomes. Any other value, including
                            // an empty string from a missing key, does nothing at all.
                            String resultCode = jsonObject.optString("resultCode");
                            switch (resultCode) {
                                case "SUCCESS":
                                    if (callback != null) {
                                        callback.callback();
                                    }
                                    break;

                                // Same leave-reason flow as the check step, taken when
                                // cancellation itself reports that the customer left without
                                // consuming.
                                case "LEAVE_WITHOUT_CONSUME":
                                    getCommonButtonList(recId, resultCode, loading, activity, requestCode);
                                    break;

                                case "FAILED":
                                    // A FAILED result gets a fixed toast and leaves the callback
                                    // uncalled.
                                    ToastUtil2.getInstance().showCenterToast(activity, "取消排号失败,请稍后再试");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String desc) {
                        ToastUtil2.getInstance().showCenterToast(activity, message);
                    }
                })
                .build();
        // The params object goes as the POST body here, not as query parameters.
        request.postBody(params);
    }


    /**
     * Accepts an on-site service order. If either the expected pickup date or the pickup time is
     * missing, a three-button dialog offers calling the customer or accepting. If both are present
     * and isPickup is false, the expected date is shown for confirmation first; if isPickup is
     * true, acceptance starts at once.
     */
    public void serviceSiteAccept(String acceptType,
                                  String expectPickupDate,
                                  String pickupTime,
                                  boolean isPickup,
                                  String recId,
                                  String orderId,
                                  String userId,
                                  boolean isAssignedOrder,
                                  Activity activity,
                                  Fragment fragment,
                                  int requestAcceptOrder,
                                  IDispatchOneResultCallback<String> callback) {
        if (ObjectUtil.checkNull(expectPickupDate) || ObjectUtil.checkNull(pickupTime)) {
            List<MultiCheckButtonModel> buttons = new ArrayList<>();
            buttons.add(new MultiCheckButtonModel("CONTACT_CUSTOMER", "联系顾客", true));
            buttons.add(new MultiCheckButtonModel("ACCEPT_ORDER", "确认接单", true));
            // No case below handles cancel, so picking it only dismisses the dialog.
            buttons.add(new MultiCheckButtonModel("cancel", "取消", false));
            THMultiCheckButtonDialog.<MultiCheckButtonModel>newInstance()
                    .setMsg(activity.getString(R.string.business_welcome_contact_user_fill_hint))
                    .setButtons(buttons).setCancel(false)
                    .setButtonClickListener(new THMultiCheckButtonDialog.ButtonClickListener() {
                        @Override
                        public <T extends MultiCheckButtonModel> void onSelect(BaseDialog dialog, T btn) {
                            dialog.dismiss();
                            switch (btn.getButtonCode()) {
                                case "CONTACT_CUSTOMER":
                                    // userId is handed to callVirtualNum, which returns without
                                    // calling when the value is empty.
                                    callVirtualNum(activity, userId);
                                    break;

                                case "ACCEPT_ORDER":
                                    acceptOrDispatch(acceptType, recId, orderId, activity, fragment, requestAcceptOrder, callback);
                                    break;
                            }
                        }
                    })
                    .show();
        } else {
            // Both times present and not a pickup order: the expected date is formatted into the
            // hint string, and acceptance waits for the confirm button.
            if (!isPickup) {
                THDialogHelper.showDialog(activity, "", activity.getString(R.string.business_welcome_expect_date_hint, expectPickupDate),
                        "确认接单",
                        dialog -> {
                            dialog.dismiss();
                            acceptOrDispatch(acceptType, recId, orderId, activity, fragment, requestAcceptOrder, callback);
                        },
                        "取消",
                        dialog -> dialog.dismiss());
            } else {
                acceptOrDispatch(acceptType, recId, orderId, activity, fragment, requestAcceptOrder, callback);
            }
        }
    }

    /**
     * acceptType "1" confirms the order directly with loading on and no employee list. Any other
     * value, null included since TextUtils.equals is null-safe, opens the employee-dispatch dialog
     * with loading off. Example: acceptType "2" goes to doAcceptEmployeeDispatch.
     */
    private void acceptOrDispatch(String acceptType, String recId, String orderId, Activity activity, Fragment fragment, int requestAcceptOrder, IDispatchOneResultCallback<String> callback) {
        if (TextUtils.equals(acceptType, "1")) {
            getInstance().serviceSiteConfirmAcceptOrder(recId, orderId, null, false, true, activity, callback);
        } else {
            doAcceptEmployeeDispatch(recId, orderId, activity, fragment, false, requestAcceptOrder, callback);
        }
    }

    /**
     * 确认接单，或更换电池技师
     *
     * @param recId
     * @param orderId
     * @param employeeList       技师列表，可为空
     * @param batteryChangeTech  是否为更换电池技师接口
     * @param loading
     * @param activity
     * @param callback           成功的回调
     */
    public void serviceSiteConfirmAcceptOrder(String recId,
                                              String orderId,
                                              JSONArray employeeList,
                                              boolean batteryChangeTech,
                                              boolean loading,
                                              Activity activity,
                                              IDispatchOneResultCallback<String> callback) {
        // The body always carries recId and orderId. employeeList is added only when non-null, so
        // passing null leaves the key out instead of sending an empty value.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("recId", recId);
        params.put("orderId", orderId);
        if (employeeList != null) {
            params.put("employeeList", employeeList);
        }
        // batteryChangeTech chooses between the battery-technician endpoint and the accept-order
        // endpoint; the body is identical for both.
        THHttpPlatFormRequest.builder(activity, batteryChangeTech
                        ? AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.welcome_battery_change_tech)
                        : AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.welcome_accept_order))
                .loading(loading)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                        // The raw response string is passed on unparsed, so the caller does any
                        // parsing it needs.
                        if (callback != null) {
                            callback.callback(data);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String desc) {
                        // Failure only toasts the message, and the callback is not run.
                        ToastUtil2.getInstance().showCenterToast(activity, message);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * 到达
     *
     * @param recId    id
     * @param orderId  id
     * @param loading
     * @param activity
     * @param callback 成功的回调
     */
    public void serviceSiteOperateArrive(String recId,
                                         String orderId,
                                         boolean loading,
                                         Activity activity,
                                         IDispatchOneResultCallback<String> callback) {
        // The location fix and the report both start only after the user confirms. The cancel
        // button just dismisses through the BaseDialog method reference.
        THDialogHelper.showDialog(activity, "", "是否确认到达?", "确认到达",
                dialog -> {
                    dialog.dismiss();
                    withCurrentLocation(recId, orderId, loading, activity, callback, R.string.welcome_receive);
                }, "取消", BaseDialog::dismiss);
    }

    /**
     * Chains a one-shot location fix into postLocationRecord, with urlRes choosing the arrive or
     * depart endpoint. A failed fix still posts, with empty latitude and longitude.
     */
    private void withCurrentLocation(String recId, String orderId, boolean loading, Activity activity, IDispatchOneResultCallback<String> callback, @StringRes int urlRes) {
        getCurrentLocation(activity, (latitude, longitude) -> postLocationRecord(recId, orderId, urlRes, activity, loading, callback, latitude, longitude));
    }

    /**
     * 离开
     *
     * @param recId
     * @param orderId
     * @param loading
     * @param activity
     * @param callback
     */
    public void serviceSiteOperateDepart(String recId,
                                         String orderId,
                                         boolean loading,
                                         Activity activity,
                                         IDispatchOneResultCallback<String> callback) {
        // Unlike arrive, depart posts straight away without a confirmation dialog.
        withCurrentLocation(recId, orderId, loading, activity, callback, R.string.welcome_depart);
    }

    /**
     * 获取定位
     *
     * @param activity
     * @param callback 定位结果的回调
     */
    public void getCurrentLocation(Activity activity, IDispatchTwoResultCallback<String, String> callback) {
        // locating lives on the shared instance. It is set before the lookup and cleared by the
        // first result that has a callback, so a second result from the same lookup is ignored. A
        // new call re-arms it.
        locating = true;
        LocationClient.getOneShotClient(activity.getApplicationContext(), new LocationClient.LocationCallback() {
            @Override
            public void onLocationError() {
                Logger2.i("定位失败");
                if (locating) {
                    if (callback != null) {
                        // Failure is reported as two empty strings rather than as an error, so
                        // callers continue and post without coordinates.
                        callback.callback("", "");
                        locating = false;
                    }
                }
            }

            @Override
            public void onLocationOK(String country, String province, String city, String latitude, String longitude) {
                if (locating) {
                    if (callback != null) {
                        // Only latitude and longitude are forwarded; country, province and city
                        // are dropped.
                        callback.callback(latitude, longitude);
                        locating = false;
                    }
                }
            }
        }).getLocation();
    }

    /**
     * 操作记录上报
     *
     * @param loading 是否加载动画
     */
    private void postLocationRecord(String recId,
                                    String orderId,
                                    @StringRes int url,
                                    Activity activity,
                                    boolean loading,
                                    IDispatchOneResultCallback callback,
                                    String latitude, String longitude) {
        // The coordinates go exactly as the location client supplied them, as strings, and are
        // empty strings after a failed fix.
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        params.put("orderId", orderId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // The endpoint comes from the resource id the caller chose. Parameters are attached
        // through the builder, and postBody is called without an explicit body.
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(url))
                .loading(loading)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                        // The callback is the raw IDispatchOneResultCallback type, so the response
                        // string is passed without a type check.
                        if (callback != null) {
                            callback.callback(data);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String desc) {
                        ToastUtil2.getInstance().showCenterToast(activity, message);
                    }
                })
                .build()
                .postBody();
    }

    /**
     * 跳转到派员工页面
     *
     * @param activity
     * @param requestCode
     * @param callback
     */
    public void doAcceptEmployeeDispatch(String recId,
                                         String orderId,
                                         Activity activity,
                                         Fragment fragment,
                                         boolean loading,
                                         int requestCode,
                                         IDispatchOneResultCallback<String> callback) {
        // The service is looked up on every call rather than taken from the field. With no
        // registered service nothing happens and the callback is never run.
        IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
        if (welcomeService != null) {
            welcomeService.goServiceOnSiteDispatchEmployeeDialog(activity, fragment, recId, orderId, loading, requestCode, callback);
        }
    }


    /**
     * 异常反馈列表
     *
     * @param activity
     * @param successCallback
     * @param errorCallback
     */
    private void loadFeedbackList(Activity activity, IDispatchOneResultCallback successCallback, IDispatchOneResultCallback errorCallback) {
        // The path is resolved through the activity's resources rather than the application's. The
        // builder is told the loading indicator may be cancelled.
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.welcome_get_feedback_list))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<List<AbnormalFeedbackReasonModel>>() {
                    @Override
                    public void success(List<AbnormalFeedbackReasonModel> data) {
                        if (successCallback != null) {
                            // The list is passed through an untyped callback; feedBackAbnormal
                            // casts it back to a list of reason models.
                            successCallback.callback(data);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String desc) {
                        // Failure shows a long toast and then hands desc to the error callback,
                        // which hides the list and closes the popup.
                        ToastUtil2.getInstance().showLong(activity, message);
                        if (errorCallback != null) {
                            errorCallback.callback(desc);
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 异常反馈弹框
     *
     * @param recId
     * @param activity
     * @param callback 提交成功的回调
     */
    public void feedBackAbnormal(String recId, String pageId, String pageName, Activity activity, IDispatchOneResultCallback<String> callback) {
        // Single choice: the adapter keeps one selected position, which changes on each tap.
        AbnormalFeedbackOptionAdapter abnormalFeedbackOptionAdapter = new AbnormalFeedbackOptionAdapter();
        abnormalFeedbackOptionAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<AbnormalFeedbackReasonModel> data = abnormalFeedbackOptionAdapter.getData();
            // Ignores taps whose position lies outside the adapter's current data.
            if (position <= -1 || position >= data.size()) {
                return;
            }
            // Re-tapping the selected row returns early, so it is neither tracked nor redrawn
            // again.
            if (abnormalFeedbackOptionAdapter.getSelectPos() == position) {
                return;
            }
            abnormalFeedbackOptionAdapter.setSelectPos(position);
            AbnormalFeedbackReasonModel model = data.get(position);
            if (model != null) {
                // Each new selection is tracked with the reason's description appended to the page
                // name.
                SensorBuryData.trackShowElement("feed_back_dialog_click",
                        pageId,
                        pageName + " - 申请转派 - " + model.getDescription(),
                        "");
            }
            // A full refresh is used so the previously selected row redraws as unselected.
            abnormalFeedbackOptionAdapter.notifyDataSetChanged();
        });
        BottomPopup bottomDialog = new BottomPopup();
        bottomDialog.setTitleText("申请转派原因");
        bottomDialog.setLeftBtnType(THBottomPopupLeftBtnType.TEXT);
        bottomDialog.setRightBtnType(THBottomPopupRightBtnType.TEXT);
        //底部弹框
        View inflate = LayoutInflater
                .from(activity)
                .inflate(R.layout.business_welcome_layout_abnormal_feedback_dialog, null, false);
        // The list sits inside the popup's custom view, so it is reached through the inflated
        // layout.
        RecyclerView rv_bwlafd_feedback_list = inflate.findViewById(R.id.rv_bwlafd_feedback_list);
        rv_bwlafd_feedback_list.setLayoutManager(new LinearLayoutManager(activity));
        rv_bwlafd_feedback_list.setAdapter(abnormalFeedbackOptionAdapter);
        bottomDialog.setCustomView(inflate);
        // The popup is set up and shown before the list arrives. Loaded data fills the adapter and
        // makes the list visible; a failed load hides the list and closes the popup.
        loadFeedbackList(activity, obj -> {
            if (rv_bwlafd_feedback_list != null) {
                rv_bwlafd_feedback_list.setVisibility(View.VISIBLE);
            }
            if (abnormalFeedbackOptionAdapter != null) {
                abnormalFeedbackOptionAdapter.setNewData((List<AbnormalFeedbackReasonModel>) obj);
            }
        }, obj -> {
            if (rv_bwlafd_feedback_list != null) {
                rv_bwlafd_feedback_list.setVisibility(View.INVISIBLE);
            }
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
        });
        // The cancel click is tracked before the popup is dismissed.
        bottomDialog.setLeftBtnClick(v -> {
            SensorBuryData.trackShowElement("feed_back_dialog_click", pageId, pageName + " - 申请转派 - 取消", "");
            bottomDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Confirm needs a valid selected row; otherwise a toast asks for a reason and the popup
        // stays. The popup closes only when the submit request returns. The callback then receives
        // the server response, and on failure the popup stays open.
        bottomDialog.setRightBtnClick(v -> {
            int selectPos = abnormalFeedbackOptionAdapter.getSelectPos();
            List<AbnormalFeedbackReasonModel> data = abnormalFeedbackOptionAdapter.getData();
            if (selectPos > -1 && selectPos < data.size()) {
                AbnormalFeedbackReasonModel model = data.get(selectPos);
                if (model != null) {
                    String feedbackCode = model.getFeedbackCode();
                    submitAbnormalFeedback(activity, feedbackCode, recId, (success, result) -> {
                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                        if (success && callback != null) {
                            callback.callback(result);
                        }
                    });
                } else {
                    ToastUtil2.getInstance().showShort(activity, "请选择原因");
                }
            } else {
                ToastUtil2.getInstance().showShort(activity, "请选择原因");
            }
            // The confirm click is tracked whether or not a reason was chosen or submitted.
            SensorBuryData.trackShowElement("feed_back_dialog_click", pageId, pageName + " - 申请转派 - 确认", "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bottomDialog.show(activity);
        // The show event is tracked after show is requested, once per call.
        SensorBuryData.trackShowElement("feed_back_dialog_show", pageId, pageName + " - 申请转派 - 显示", "");
    }

    /**
     * 提交异常反馈
     */
    private void submitAbnormalFeedback(Activity activity, String feedbackCode, String recId, IDispatchTwoResultCallback<Boolean, String> callback) {
        // Both values go as request parameters; a null feedbackCode is put as is.
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        params.put("feedbackCode", feedbackCode);
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.welcome_submit_feedback))
                .loadingCanCancel(true)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String data) {
                        ToastUtil2.getInstance().showShort(activity, errorMessage);
                    }

                    @Override
                    public void success(String data) {
                        ToastUtil2.getInstance().showCenterToast(activity, "反馈成功");
                        if (callback != null) {
                            // Only success calls back, always with true as the first value
                            // together with the raw response.
                            callback.callback(true, data);
                        }
                    }
                })
                .build()
                .postBody();
    }


    /**
     * Shared by every location lookup made through this instance; see getCurrentLocation for how
     * it gates results.
     */
    private boolean locating = false;

    /**
     * 获取接车状态 直接输入recId
     *
     * @param recId
     * @param activity
     * @param callback
     */
    public void getReceiveStatusByRecId(Activity activity, String recId, IDispatchTwoResultCallback<Boolean, String> callback) {
        // Asks with fields set to base, and only baseInfo.status is read from the reply.
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        params.put("fields", "base");
        // The builder gets null instead of the activity; the activity here only supplies resources
        // and the failure toast. The params are passed to get rather than set on the builder.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.welcome_get_receive_info_by_recId))
                .response(new THHttpPlatFormResponse<ReceiveInfoModel>() {
                    @Override
                    public void success(ReceiveInfoModel receiveInfoModel) {
                        // A missing model or baseInfo still counts as success with an empty
                        // status. The failure path also reports an empty status, so only the
                        // boolean tells the two apart.
                        String status = "";
                        if (receiveInfoModel != null) {
                            ReceiveBaseInfoModel baseInfo = receiveInfoModel.getBaseInfo();
                            if (baseInfo != null) {
                                status = baseInfo.getStatus();
                            }
                        }
                        if (callback != null) {
                            callback.callback(true, status);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String data) {
                        // Failure shows the server message and then reports false with an empty
                        // status.
                        THToast.getInstance().showTHToast(activity, errorMessage);
                        if (callback != null) {
                            callback.callback(false, "");
                        }
                    }
                })
                .build()
                .get(params);
    }

    /**
     * 根据recId获取身份信息
     *
     * @param activity
     * @param recId
     * @param showToast 失败时是否提示
     * @param callback  回调身份类型和身份id
     */
    public final void getIdentityInfoByRecId(Activity activity, String recId, boolean showToast, IDispatchTwoResultCallback<String, String> callback) {
        // No loading indicator is requested for this lookup.
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_welcome_identity_info))
                .loading(false)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                        // An empty body, unparsable JSON or missing keys all become empty strings,
                        // so the callback always gets two non-null values. Example: a body with
                        // only identityType gives that type and an empty id.
                        if (callback != null) {
                            String identityType = null;
                            String identityId = null;
                            if (ObjectUtil.checkNotNull(data)) {
                                try {
                                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                                    identityType = jsonObject.getString("identityType");
                                    identityId = jsonObject.getString("identityId");
                                } catch (Exception e) {
                                    // 解析失败时按空值回调
                                }
                            }
                            callback.callback(identityType == null ? "" : identityType, identityId == null ? "" : identityId);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String data) {
                        // The toast is optional, but the callback always receives two empty
                        // strings on failure.
                        if (showToast) {
                            ToastUtil2.getInstance().showCenterToast(activity, errorMessage);
                        }
                        if (callback != null) {
                            callback.callback("", "");
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 获取接车车辆信息
     */
    public void getVehicleInfo(String recId, Activity activity, IDispatchOneResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        // The builder receives null instead of the activity. Only a non-null response reaches the
        // callback, and failures are dropped without any message.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.get_shop_receive_car))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                        if (data != null) {
                            callback.callback(data);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String data) {
                    }
                })
                .build()
                .get(params);
    }

    /**
     * 查询电池已派工订单，有结果时在页面底部展示提示
     */
    public final void queryBatteryDispatchedOrder(Activity activity) {
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.business_welcome_battery_dispatched_hint))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                        // Any successful response adds the hint view, whatever its content.
                        View hintView = LayoutInflater.from(activity)
                                .inflate(R.layout.business_welcome_battery_dispatched_hint_layout, null);
                        // The view is attached only while the activity is not finishing, at the
                        // bottom of the content frame and sized to wrap its content.
                        if (activity != null && !activity.isFinishing()) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.BOTTOM;
                            activity.addContentView(hintView, layoutParams);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String data) {
                    }
                })
                .build()
                .get();
    }

    /**
     * 查询电池服务是否开启，失败时按开启处理
     */
    public final void queryBatteryIsServiceOn() {
        // Uses application resources and no activity, so it can run without a screen.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.business_welcome_battery_is_service_on))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String data) {
                        // A failed request counts as the service being on, and the result is kept
                        // in a static flag for other code to read.
                        BatteryServiceStatus.isServiceOn = true;
                    }

                    @Override
                    public void success(Boolean data) {
                        // On success the server's value is stored in the flag as received.
                        BatteryServiceStatus.isServiceOn = data;
                    }
                })
                .build()
                .get();
    }

    /**
     * 查询风控限制
     *
     * @param callback 是否被限制的回调
     */
    public void queryVerifyRiskRestrict(Activity activity, String recId, String userId, IDispatchOneResultCallback<Boolean> callback) {
        // Without an activity the check is skipped and reported as not restricted.
        if (activity == null) {
            Logger2.e("queryVerifyRiskRestrict activity is null !");
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        // recId and userId are each sent only when present, so either one alone is accepted.
        if (ObjectUtil.checkNotNull(recId)) {
            params.put("recId", recId);
        }
        if (ObjectUtil.checkNotNull(userId)) {
            params.put("userId", userId);
        }
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_welcome_verify_risk_restrict))
                .params(params)
                .response(new THHttpPlatFormResponse<RiskRestrictInfoModel>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String data) {
                        // A failed check counts as not restricted, so a network error does not
                        // block the caller; the callback runs before the toast.
                        if (callback != null) {
                            callback.callback(false);
                        }
                        THToast.getInstance().showTHToast(activity, errorMessage);
                    }

                    @Override
                    public void success(RiskRestrictInfoModel model) {
                        // The callback receives isForbidden before any toast is shown, so callers
                        // can act while the message appears.
                        if (model != null) {
                            if (callback != null) {
                                callback.callback(model.isForbidden());
                            }
                            if (model.isForbidden()) {
                                // The server's title and tip are shown only when both are present;
                                // otherwise a fixed title and message are used.
                                if (ObjectUtil.checkNotNull(model.getRiskTip()) && ObjectUtil.checkNotNull(model.getRiskTitle())) {
                                    THToast.getInstance().showHorizontalFailIconTHToast(activity, model.getRiskTitle(), model.getRiskTip());
                                } else {
                                    THToast.getInstance().showHorizontalFailIconTHToast(activity, "账号异常",
                                            "本账号近期下单异常，已限制新建订单和到店记录。如有疑问，请客户扫到店码处理。");
                                }
                            }
                        } else {
                            // A null model also counts as not restricted, with no toast.
                            if (callback != null) {
                                callback.callback(false);
                            }
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 添加备注
     *
     * @param recId
     * @param activity
     */
    public void addRemark(String recId, Activity activity, IDispatchTwoResultCallback<String, String> callback) {
        // The dialog gets recId at creation and the activity and callback through setData before
        // it is shown.
        AddRemarkDialog dialog = AddRemarkDialog.newInstance(recId);
        dialog.setData(activity, callback);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 是否新增轮保修等服务
     */
    public void addWheelWarrantyService(Activity activity, String recId) {
        // Buttons appear in list order. Only the second clears the car-wash tag and then opens the
        // arrive-shop page.
        List<THDialogButtonModel> buttons = new ArrayList<>();
        buttons.add(new THDialogButtonModel("暂不新增",
                (dialog, buttonModel) -> {
                    dialog.dismiss();
                }));
        buttons.add(new THDialogButtonModel("确认新增",
                (dialog, buttonModel) -> {
                    dialog.dismiss();
                    cancelCarWashTag(activity, recId);
                }));
        new THDialogBuilder().setTitleText("确认新增轮保修等服务吗？")
                .setContentText("如确认新增，即将进入轮保修到店记录页面继续操作。")
                .setButtonList(buttons)
                .show(activity);

    }


    /**
     * 确认新增轮保修等服务，取消洗车标签
     *
     * @param activity
     * @param recId
     */
    private void cancelCarWashTag(Activity activity, String recId) {
        // recId is the only parameter.
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        // Parameters are attached through the builder, and postBody is called without an explicit
        // body.
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.welcome_arrive_shop_detail_cancel_carwash_tag))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String o) {
                        // A null response means nothing opens, even though the request succeeded.
                        if (o != null) {
                            Intent intent = new Intent(activity, ArriveShopInfoActivity.class);
                            intent.putExtra("recId", recId);
                            // The info page is started with recId and isFromCarWash set to true,
                            // without a request code.
                            intent.putExtra("isFromCarWash", true);
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        // Failure shows a short toast of the server message.
                        ToastUtil2.getInstance().showShort(activity, message);
                    }
                }).build();
        request.postBody();
    }

    /**
     * 接车提醒弹窗
     *
     * @param bayNumberType 排号类型
     * @param bayNumberId
     * @param recId
     * @param activity
     */
    public void showWashCarReceiveTipPopup(WelcomeCheckBeforeReceiveModel checkBeforeReceiveModel, Activity activity, String bayNumberType, int bayNumberId, String recId, int bayNumberWaitStatus, boolean showAssignPopup, int requestCode) {
        // Delegates with a null fragment, so any later page is started from the activity.
        showWashCarReceiveTipPopup(checkBeforeReceiveModel, activity, null, bayNumberType, bayNumberId, recId, bayNumberWaitStatus, showAssignPopup, requestCode);
    }

    /**
     * 接车提醒弹窗
     *
     * @param bayNumberType 排号类型
     * @param bayNumberId
     * @param recId
     * @param activity
     * @param fragment      不为空时由fragment发起跳转
     */
    public void showWashCarReceiveTipPopup(WelcomeCheckBeforeReceiveModel checkBeforeReceiveModel, Activity activity, Fragment fragment, String bayNumberType, int bayNumberId, String recId, int bayNumberWaitStatus, boolean showAssignPopup, int requestCode) {
        // Both the model and the activity are required; without either, only an error is logged
        // and no popup appears.
        if (checkBeforeReceiveModel == null) {
            Logger2.e("showWashCarReceiveTipPopup: CheckBeforeReceiveModel is null!!!");
            return;
        }
        if (activity == null) {
            Logger2.e("showWashCarReceiveTipPopup: activity is null!!!");
            return;
        }
        BottomPopup popup = new BottomPopup();
        popup.setTitleText("接车提醒");
        // The right-hand control is a close cross. Cancelling and outside-touch dismissal are
        // turned off, leaving the cross and the two action buttons to close the popup.
        popup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
        popup.setRightBtnClick(v -> {
            popup.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        popup.setBottomPopupCancelable(false);
        popup.setBottomPopupCanceledOnTouchOutside(false);
        View inflate = LayoutInflater
                .from(activity)
                .inflate(R.layout.business_welcome_layout_wash_car_receive_tip_popup, null);
        THButton btn_bwlwcrtp_go_verify_code = inflate.findViewById(R.id.btn_bwlwcrtp_go_verify_code);
        THTextButton tb_bwlwcrtp_go_receive = inflate.findViewById(R.id.tb_bwlwcrtp_go_receive);
        THNoticeBar nb_bwlwcrtp_notice_bar = inflate.findViewById(R.id.nb_bwlwcrtp_notice_bar);
        RecyclerView rv_bwlwcrtp_list = inflate.findViewById(R.id.rv_bwlwcrtp_list);
        // The notice bar shows the tip text from the check response.
        nb_bwlwcrtp_notice_bar.setNoticeBarText(checkBeforeReceiveModel.getTip());

        // The captured values are handed to WelcomeActionClickListener, and proxyOnTipWriteOff
        // handles the click with them.
        btn_bwlwcrtp_go_verify_code.setOnClickListener(new WelcomeActionClickListener(this, popup, checkBeforeReceiveModel, activity, fragment,
                requestCode, bayNumberType, bayNumberId, recId, bayNumberWaitStatus, showAssignPopup));

        tb_bwlwcrtp_go_receive.setOnClickListener(view -> {
            SensorBuryData.trackClickElement("wash_car_receive_tip_popup_click", "", "接车提醒弹窗-接车", "");

            if (popup != null) {
                popup.dismiss();
            }
            // The receive button skips verification (isCheckVerifyCode false), and showAssignPopup
            // picks the dispatch type.
            goDispatchEmployee(activity, fragment, bayNumberType, bayNumberId, recId, bayNumberWaitStatus, false, showAssignPopup, requestCode);

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The order list comes straight from the check response.
        BaseQuickAdapter<WelcomeOrderInfoModel, BaseViewHolder> adapter = new WashCarReceiveOrderAdapter();
        adapter.setNewData(checkBeforeReceiveModel.getOrderInfoList());
        rv_bwlwcrtp_list.setLayoutManager(new LinearLayoutManager(activity));
        rv_bwlwcrtp_list.setAdapter(adapter);
        // Each dismiss is tracked as a close event.
        popup.setBottomPopupOnDismissListener(dialog ->
                SensorBuryData.trackClickElement("wash_car_receive_tip_popup_click", "", "接车提醒弹窗-关闭", ""));
        popup.setCustomView(inflate);
        popup.show(activity);
        SensorBuryData.trackShowElement("wash_car_receive_tip_popup_show", "", "接车提醒弹窗-显示", "");
        // The recId is marked only after the popup is shown; the early returns above leave it
        // unmarked.
        setFastWashMaidianReceive(recId);
    }

    /**
     * Click on the tip popup's verify-code (核销) button; WelcomeActionClickListener replays it with
     * the values captured when the popup was built.
     */
    static void proxyOnTipWriteOff(WelcomeReceiveHelper welcomeHelper, BottomPopup popup, WelcomeCheckBeforeReceiveModel checkBeforeReceiveModel,
                                   Activity activity, Fragment fragment, int requestCode, String bayNumberType, int bayNumberId,
                                   String recId, int bayNumberWaitStatus, boolean showAssignPopup, View view) {
        // The verify-code click is tracked before the popup is dismissed.
        SensorBuryData.trackClickElement("wash_car_receive_tip_popup_click", "", "接车提醒弹窗-核销", "");

        if (popup != null) {
            popup.dismiss();
        }
        // When the check response named an employee, the record is dispatched straight to that
        // employee; otherwise the dispatch dialog opens with verification on.
        if (ObjectUtil.checkNotNull(checkBeforeReceiveModel.getEmployeeInfo())) {
            welcomeHelper.dispatchToReceive(activity, fragment, requestCode, bayNumberType, bayNumberId, recId, bayNumberWaitStatus, showAssignPopup,
                    checkBeforeReceiveModel.getEmployeeInfo(), new IDispatchOneResultCallback<ArriveShopQueryConditionsModel>() {
                        @Override
                        public void callback(ArriveShopQueryConditionsModel queryConditionsModel) {
                            // A non-empty queueKey opens the info page with the query keys;
                            // otherwise the plain info page opens. Both start with goVerifyCode
                            // true, and the fragment starts them when one was given.
                            if (ObjectUtil.checkNotNull(queryConditionsModel) && !TextUtils.isEmpty(queryConditionsModel.getQueueKey())) {
                                String queueKey = queryConditionsModel.getQueueKey();
                                String tagKey = queryConditionsModel.getTagKey();
                                if (fragment != null) {
                                    welcomeHelper.startArriveShopWithQueryFromFragment(recId, queueKey, tagKey, true, fragment, requestCode);
                                } else {
                                    welcomeHelper.startArriveShopWithQueryForResult(recId, queueKey, tagKey, true, activity, requestCode);
                                }
                            } else {
                                if (fragment != null) {
                                    welcomeHelper.startArriveShopInfoFromFragment(recId, fragment, true, requestCode);
                                } else {
                                    welcomeHelper.startArriveShopInfoForResult(recId, activity, true, requestCode);
                                }
                            }
                        }
                    });
        } else {
            // Verification is on here, unlike the plain receive button.
            welcomeHelper.goDispatchEmployee(activity, fragment, bayNumberType, bayNumberId, recId, bayNumberWaitStatus, true, showAssignPopup, requestCode);
        }

        // The click is reported to Sensors Data auto-tracking last.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 直接派工给指定员工接车，失败时进入派员工页面
     */
    private void dispatchToReceive(Activity activity,
                                   Fragment fragment,
                                   int requestCode,
                                   String bayNumberType,
                                   int bayNumberId,
                                   String recId,
                                   int bayNumberWaitStatus,
                                   boolean isShowVerifyCodePopup,
                                   WelcomeDispatchEmployeeModel employeeModel,
                                   IDispatchOneResultCallback<ArriveShopQueryConditionsModel> callback) {
        // Resolved through the activity's resources, so activity must be non-null here.
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.dispatch_to_receive_v2);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        // The test here is != 0, so a negative id would also be sent, unlike the > 0 checks
        // elsewhere.
        if (bayNumberId != 0) {
            params.put("bayNumberId", bayNumberId);
        }
        // -1 and below mean no wait status and are left out.
        if (bayNumberWaitStatus > -1) {
            params.put("bayNumberWaitStatus", bayNumberWaitStatus);
        }
        if (employeeModel != null) {
            List<WelcomeDispatchEmployeeModel> employeeList = new ArrayList<>();
            employeeList.add(employeeModel);
            // The single employee is wrapped as a one-element list under employeeList.
            params.put("employeeList", employeeList);
        }
        // This body names the record receiveId rather than recId.
        params.put("receiveId", recId);
        THHttpPlatFormRequest.builder(activity, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<ArriveShopQueryConditionsModel>() {
                    @Override
                    public void success(ArriveShopQueryConditionsModel data) {
                        // The callback receives the parsed query keys, which may be null;
                        // proxyOnTipWriteOff handles a null model.
                        if (callback != null) {
                            callback.callback(data);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String desc) {
                        // No toast on failure. The user is sent to the dispatch dialog with
                        // verification off, so the flow can still go on.
                        goDispatchEmployee(activity, fragment, bayNumberType, bayNumberId, recId, bayNumberWaitStatus, false, isShowVerifyCodePopup, requestCode);
                    }
                })
                .build()
                .postBody(params);
    }


    /**
     * 检查是否符合 挂起条件时 弹框
     */
    private void showCheckBeforeReceiveDialog(WelcomeCheckBeforeReceiveModel checkBeforeReceiveModel, String recId, String bayNumberType,
                                              int bayNumberId, boolean loading, Activity activity, int requestCode, boolean fromWashCar, IDispatchOneResultCallback<Boolean> callback) {
        // Two buttons are built, dispatch and cancel; the text comes from the check response's
        // message.
        List<MultiCheckButtonModel> buttons = new ArrayList<>();
        buttons.add(new MultiCheckButtonModel("dispatch", "接车施工", true));
        buttons.add(new MultiCheckButtonModel("cancel", "取消", false));
        THDialogHelper.showMultiCheckDialog(activity, "提示", checkBeforeReceiveModel.getMessage(), buttons, false,
                new THMultiCheckButtonDialog.ButtonClickListener() {
                    @Override
                    public <T extends MultiCheckButtonModel> void onSelect(BaseDialog tcmcBaseDialog, T checkButtonModel) {
                        tcmcBaseDialog.dismiss();
                        switch (checkButtonModel.getButtonCode()) {
                            case "dispatch":
                                // After choosing to proceed, the same showTip rule as in
                                // checkBeforeReceiveDispatch decides between the tip popup and the
                                // confirm dialog.
                                if (checkBeforeReceiveModel.isShowTip()) {
                                    showWashCarReceiveTipPopup(checkBeforeReceiveModel, activity, bayNumberType, bayNumberId, recId, -1, fromWashCar, requestCode);
                                } else {
                                    showReceiveConfirmDialog(bayNumberType, bayNumberId, recId, activity, fromWashCar, requestCode);
                                }
                                break;
                            case "retain":
                                retainBayNumber(recId, bayNumberId, loading, activity, callback);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 接车弹框
     */
    private void showReceiveConfirmDialog(String bayNumberType, int bayNumberId, String recId, Activity activity, boolean fromWashCar, int requestCode) {
        // The confirm button leads to onReceiveAlertConfirm, and the cancel button to
        // onReceiveAlertCancel.
        THDialogHelper.showDialog(activity, "确认负责该车后续施工", "选择负责技师后，技师可以查看到店详细信息，确认接车么？（接车后不能更改）",
                false, "接车施工",
                dialog -> onReceiveAlertConfirm(activity, bayNumberType, bayNumberId, recId, fromWashCar, requestCode, dialog),
                "取消",
                dialog -> onReceiveAlertCancel(dialog)
        );
    }

    /**
     * Dismisses first, tracks the confirm with the current pageTitle, then opens the dispatch
     * dialog.
     */
    private void onReceiveAlertConfirm(Activity activity, String bayNumberType, int bayNumberId, String recId, boolean fromWashCar, int requestCode, BaseDialog dialog) {
        dialog.dismiss();
        SensorBuryData.trackClickElement("getCar_alert_click", "/welcome/arriveShopList",
                "到店列表 - " + pageTitle + " - 确认接车施工提示框 - 接车施工", "");
        // Opened with a null fragment, wait status -1 and verification off; fromWashCar decides
        // the dispatch type.
        goDispatchEmployee(activity, null, bayNumberType, bayNumberId, recId, -1, false, fromWashCar, requestCode);
    }

    /**
     * The cancel is tracked before the dialog is dismissed, with no further action.
     */
    private void onReceiveAlertCancel(BaseDialog dialog) {
        SensorBuryData.trackClickElement("getCar_alert_click", "/welcome/arriveShopList",
                "到店列表 - " + pageTitle + " - 确认接车施工提示框 - 取消", "");
        dialog.dismiss();
    }

    /**
     * 保留排号
     */
    private void retainBayNumber(String receiveId,
                                 int bayNumberId,
                                 boolean loading,
                                 Activity activity,
                                 IDispatchOneResultCallback<Boolean> callback) {
        // Posted as a JSON body; bayNumberId only when positive, and the record under receiveId.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        if (bayNumberId > 0) {
            params.put("bayNumberId", bayNumberId);
        }
        params.put("receiveId", receiveId);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.welcome_dispatch_retain_bay_number))
                .loading(loading)
                .response(new THHttpPlatFormResponse<Boolean>() {

                    @Override
                    public void success(Boolean data) {
                        if (callback != null) {
                            // The server's Boolean is passed through unchanged.
                            callback.callback(data);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String desc) {
                        // Failure toasts the server message and does not call back.
                        ToastUtil2.getInstance().showCenterToast(activity, message);
                    }
                })
                .build();
        request.postBody(params);
    }

    /**
     * 跳转到派员工页面
     *
     * @param activity
     * @param requestCode
     */
    private void goDispatchEmployee(Activity activity,
                                    Fragment fragment,
                                    String bayNumberType,
                                    int bayNumberId,
                                    String recId,
                                    int bayNumberWaitStatus,
                                    boolean isCheckVerifyCode,
                                    boolean isShowVerifyCodePopup,
                                    int requestCode) {
        // Does nothing when the service is missing or there is no activity.
        if (welcomeService != null && activity != null) {
            com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
            // All five values are always sent, including bayNumberId 0 and wait status -1.
            // dispatchType is 6 when isShowVerifyCodePopup is true and 2 otherwise; for example,
            // the confirm dialog reached with fromWashCar true sends 6.
            param.put("bayNumberId", bayNumberId);
            param.put("dispatchType", isShowVerifyCodePopup ? 6 : 2);
            param.put("recId", recId);
            param.put("bayNumberWaitStatus", bayNumberWaitStatus);
            param.put("bayNumberType", bayNumberType);

            // The dialog is opened with a null fragment. The fragment argument here only decides
            // how the result page is started.
            welcomeService.goDispatchEmployeeDialog(activity, null, param, requestCode, new IDispatchOneResultCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void callback(com.alibaba.fastjson.JSONObject jsonObject) {
                    // The dialog's JSON result supplies recId, queueKey and tagKey; a non-empty
                    // queueKey selects the variant that forwards the query keys.
                    final String receiveId = jsonObject.getString("recId");
                    final String queryKey = jsonObject.getString("queueKey");
                    final String tagKey = jsonObject.getString("tagKey");
                    if (!TextUtils.isEmpty(queryKey)) {
                        if (fragment != null) {
                            startArriveShopWithQueryFromFragment(receiveId, queryKey, tagKey, isCheckVerifyCode, fragment, requestCode);
                        } else {
                            startArriveShopWithQueryForResult(receiveId, queryKey, tagKey, isCheckVerifyCode, activity, requestCode);
                        }
                    } else {
                        if (fragment != null) {
                            startArriveShopInfoFromFragment(receiveId, fragment, isCheckVerifyCode, requestCode);
                        } else {
                            startArriveShopInfoForResult(receiveId, activity, isCheckVerifyCode, requestCode);
                        }
                    }
                }
            });

            // The activity gets UiHelper.alphaOpenTransparent right after the dialog is requested,
            // before any result arrives.
            UiHelper.alphaOpenTransparent(activity);
        }
    }

    /**
     * 到店登记之后用快修到店列表接口查询列表
     */
    private void startArriveShopWithQuery(String receiveId, String queryKey, String tagKey, Activity activity, int requestCode) {
        // Same as the for-result variant with verification off; used after a receive operation
        // succeeds.
        startArriveShopWithQueryForResult(receiveId, queryKey, tagKey, false, activity, requestCode);
    }

    private void startArriveShopWithQueryForResult(String receiveId, String queryKey, String tagKey, boolean isCheckVerifyCode, Activity activity, int requestCode) {
        // queryKey is sent under the extra queryKey and tagKey under queryTagKey. fromSource is
        // derived from the calling activity's class name.
        Intent intent = new Intent(activity, ArriveShopInfoActivity.class);
        intent.putExtra("recId", receiveId);
        intent.putExtra("queryKey", queryKey);
        intent.putExtra("queryTagKey", tagKey);
        intent.putExtra("goVerifyCode", isCheckVerifyCode);
        intent.putExtra("fromSource", getFromSource(activity));
        // Started for a result, so the calling activity gets requestCode back in onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    private void startArriveShopWithQueryFromFragment(String receiveId, String queryKey, String tagKey, boolean isCheckVerifyCode, Fragment fragment, int requestCode) {
        // fragment.getActivity() may be null when the fragment is detached; fromSource is then
        // left out of the intent.
        Intent intent = new Intent(fragment.getActivity(), ArriveShopInfoActivity.class);
        intent.putExtra("recId", receiveId);
        intent.putExtra("queryKey", queryKey);
        intent.putExtra("queryTagKey", tagKey);
        intent.putExtra("goVerifyCode", isCheckVerifyCode);
        if (ObjectUtil.checkNotNull(fragment.getActivity())) {
            intent.putExtra("fromSource", getFromSource(fragment.getActivity()));
        }
        // Started from the fragment, so the fragment's onActivityResult receives requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 到店登记之后再次抓取到店列表数据
     *
     * @param receiveId
     * @param activity
     */
    private void startArriveShopInfo(String receiveId, Activity activity, int requestCode) {
        // Same as the for-result variant with verification off.
        startArriveShopInfoForResult(receiveId, activity, false, requestCode);
    }

    private void startArriveShopInfoForResult(String receiveId, Activity activity, boolean isCheckVerifyCode, int requestCode) {
        // Only recId, goVerifyCode and fromSource are sent; no query keys.
        Intent intent = new Intent(activity, ArriveShopInfoActivity.class);
        intent.putExtra("recId", receiveId);
        intent.putExtra("goVerifyCode", isCheckVerifyCode);
        intent.putExtra("fromSource", getFromSource(activity));
        activity.startActivityForResult(intent, requestCode);
    }

    private void startArriveShopInfoFromFragment(String receiveId, Fragment fragment, boolean isCheckVerifyCode, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ArriveShopInfoActivity.class);
        intent.putExtra("recId", receiveId);
        intent.putExtra("goVerifyCode", isCheckVerifyCode);
        if (ObjectUtil.checkNotNull(fragment.getActivity())) {
            intent.putExtra("fromSource", getFromSource(fragment.getActivity()));
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Maps the caller's class name by substring. Names containing ArriveShopListV4Activity or
     * ArriveShopSearchV4Activity give 2124; ArriveShopListV2Activity or ArriveShopSearchActivity
     * give 2123; anything else, or a null activity, gives 0. The V4 test runs first, so a
     * ArriveShopListV4Activity caller gets 2124.
     */
    private int getFromSource(Activity activity) {
        int fromSource = 0;
        if (ObjectUtil.checkNotNull(activity)) {
            String className = activity.getClass().getName();
            if (className.contains("ArriveShopListV4Activity") || className.contains("ArriveShopSearchV4Activity")) {
                fromSource = 2124;
            } else if (className.contains("ArriveShopListV2Activity") || className.contains("ArriveShopSearchActivity")) {
                fromSource = 2123;
            }
        }

        return fromSource;
    }


    /**
     * 一般操作接口的逻辑处理
     *
     * @param resultData
     */
    private static void handleOperationResult(int requestCode, Activity activity, String resultData) {
        // getBoolean throws when operationResult is missing or not a boolean. The catch below
        // swallows that and reports it, so nothing is shown.
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            // checkNotNull on a primitive boolean autoboxes it, so the effective test is the
            // boolean value itself.
            boolean resultStatus = ObjectUtil.checkNotNull(jsonObject.getBoolean("operationResult")) && jsonObject.getBoolean("operationResult");

            if (resultStatus) {
                ArriveShopQueryConditionsModel queryConditionsModel = JSON.parseObject(resultData, ArriveShopQueryConditionsModel.class);
                // The event is posted only when a queueKey is present and requestCode is 2124 or
                // 2123, the same values getFromSource produces.
                if (ObjectUtil.checkNotNull(requestCode)
                        && ObjectUtil.checkNotNull(queryConditionsModel)
                        && ObjectUtil.checkNotNull(queryConditionsModel.getQueueKey())) {
                    final com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
                    obj.put("queueKey", queryConditionsModel.getQueueKey());
                    obj.put("tagKey", queryConditionsModel.getTagKey());
                    if (requestCode == 2124 || requestCode == 2123) {
                        // Subscribers on the default EventBus receive the requestCode and a JSON
                        // string holding queueKey and tagKey.
                        EventBus.getDefault().post(new StatusMessage(requestCode, obj.toJSONString()));
                    }
                }
                // Success always toasts and finishes the activity, whether or not an event was
                // posted.
                ToastUtil2.getInstance().showShort(activity, "操作成功");
                if (ObjectUtil.checkNotNull(activity)) {
                    activity.finish();
                }
            } else {
                // On failure the server may send a prompt dialog as a JSON string. With no prompt,
                // nothing happens and the activity stays open.
                String promptDialog = jsonObject.optString("promptDialog");

                if (ObjectUtil.checkNotNull(promptDialog)) {
                    CommonDialogModel commonDialogModel = JSON.parseObject(promptDialog, CommonDialogModel.class);
                    if (ObjectUtil.checkNotNull(commonDialogModel)) {
                        if (ObjectUtil.checkNotNull(commonDialogModel.getOperateList())) {
                            List<THDialogButtonModel> buttons = new ArrayList<>();

                            for (CommonDialogModel.DialogOperateModel operateModel : commonDialogModel.getOperateList()) {
                                if (operateModel != null) {
                                    // Every non-null operation becomes a button that dismisses the
                                    // dialog and finishes the activity, whatever its text.
                                    buttons.add(new THDialogButtonModel(operateModel.getText(), (dialog, btn) -> onFinishActivityAction(activity, dialog, btn)));
                                }
                            }

                            // Back and outside touch cannot close this dialog, so the user must
                            // pick one of the server's buttons.
                            new THDialogBuilder()
                                    .setTitleText(commonDialogModel.getTitle())
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setContentText(commonDialogModel.getText())
                                    .setButtonList(buttons)
                                    .show(activity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Shared handler for every prompt button; the button model it receives is not read.
     */
    private static void onFinishActivityAction(Activity activity, THDialogContract dialog, THDialogButtonModel btnContext) {
        dialog.dismiss();
        if (ObjectUtil.checkNotNull(activity)) {
            activity.finish();
        }
    }

    /**
     * Guard against opening the Flutter operation popup twice. Only
     * showFlutterPauseOperationDialog sets it true, and it is reset only through the public
     * setter.
     */
    private boolean isShowingOperationPopup = false;

    /**
     * 设置操作弹框是否正在显示
     */
    public void setIsShowingOperationPopup(boolean isShow) {
        isShowingOperationPopup = isShow;
    }

    /**
     * 打开Flutter操作弹框页面
     */
    public void showFlutterPauseOperationDialog(String recId, boolean isOldDetail) {
        // Returns while the flag is set, so a second call does nothing until someone clears it.
        if (isShowingOperationPopup) {
            //已经显示过就不弹出
            return;
        }
        setIsShowingOperationPopup(true);
        Map<String, Object> params = new HashMap<>();
        // isOldDetail is sent only together with a present recId; with no recId the page opens
        // with an empty map.
        if (ObjectUtil.checkNotNull(recId)) {
            params.put("recId", recId);
            params.put("isOldDetail", isOldDetail);
        }
        IBusinessFlutterBaseDispatch dispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
        if (dispatch != null) {
            // The route is opened with 18002 as its request code and no result listener.
            dispatch.startFlutterPage("/th_flutter_router/welcome/operationPopup", params, 18002, null, false);
        }
    }

    /**
     * A missing recId gives null from the map, which reads as false instead of failing on
     * unboxing.
     */
    public boolean isFastWashMaidianReceive(String recId) {
        Boolean aBoolean = hasFastWashMaidianReceiveMap.get(recId);
        return aBoolean != null && aBoolean;
    }

    /**
     * Overwrites any earlier time for the same recId.
     */
    public void setFastWashMaidianStartTime(String recId) {
        fastWashMaidianStartTimeMap.put(recId, System.currentTimeMillis());
    }

    public void setFastWashMaidianReceive(String recId) {
        hasFastWashMaidianReceiveMap.put(recId, true);
    }

    /**
     * Returns null for a recId that never went through checkBeforeReceiveDispatch.
     */
    public Long getFastWashMaidianStartTime(String recId) {
        return fastWashMaidianStartTimeMap.get(recId);
    }

    /**
     * 获取离店原因弹窗
     */
    public void showReasonDialog(Activity activity, int requestCode, String activityName, String recId) {
        // The dialog's result string is routed to handleOperationResult, which finishes the
        // activity on success or shows the server's prompt.
        ArriveShopLeaveReasonDialog leaveReasonDialog = new ArriveShopLeaveReasonDialog(activity, recId, activityName,
                result -> handleOperationResult(requestCode, activity, result));

        leaveReasonDialog.getReasonsByCode();
    }

    /**
     * 补全到店记录信息提示弹框
     */
    public void showCompletionInfoDialog(String recId, String userId, String carId, String[] needCompleteWord, boolean loading, Activity activity, int requestCode) {
        // A QMUI message dialog with an empty title and two actions.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setTitle("");
        builder.setMessage("请补全到店记录信息后操作");
        builder.addAction("取消", (dialog, index) -> dialog.dismiss());
        builder.addAction("去补全", (dialog, index) -> {
            dialog.dismiss();
            // Dismisses first, then queries the car and opens the edit page with the missing
            // fields listed.
            queryUserCarAndEdit(recId, userId, carId, needCompleteWord, loading, activity, requestCode);
        });
        QMUIDialog completionDialog = builder.create();
        // Not cancelable, so the user must choose one of the two actions.
        completionDialog.setCancelable(false);
        completionDialog.show();
    }

    /**
     * 查询用户车辆后跳转到编辑车辆信息页面
     */
    private void queryUserCarAndEdit(String recId, String userId, String carId, String[] needCompleteWord, boolean loading, Activity activity, int requestCode) {
        // userId and carId identify the car to load; both go as query parameters.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("carId", carId);
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.welcome_query_user_car))
                .loading(loading)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                        try {
                            // The body is parsed twice: fastjson fills the model, and org.json
                            // reads carFrameNumber, which is copied in through setCarFrameNo.
                            JSONObject jsonObject = new JSONObject(data);
                            CarBrandModel carBrandModel = JSON.parseObject(data, CarBrandModel.class);
                            if (carBrandModel != null) {
                                carBrandModel.setCarFrameNo(jsonObject.optString("carFrameNumber"));
                            }
                            // The bundle carries the car model, the list of fields to complete and
                            // the three ids.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("car", carBrandModel);
                            bundle.putSerializable("needCompleteWord", needCompleteWord);
                            bundle.putString("userId", userId);
                            bundle.putString("carId", carId);
                            bundle.putString("recId", recId);
                            bundle.putString("pageType", "dispatch-supplement");
                            // pageType dispatch-supplement and actionType 4 are fixed values for
                            // this edit page.
                            bundle.putInt("actionType", 4);
                            // Opened by router path with requestCode, so the caller receives the
                            // edit result.
                            RouterHelper.goActivityByRouterWithBundle(activity, "/welcome/editCarInfo", bundle, requestCode);
                        } catch (JSONException e) {
                            // A body that is not JSON opens nothing; the error is reported to the
                            // tracker.
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String desc) {
                        ToastUtil2.getInstance().showCenterToast(activity, message);
                    }
                })
                .build()
                .get();
    }

    //解绑订单V2
    public void unBindOrder(Activity activity, String orderId, String recId, IDispatchNotResultCallback callback, IDispatchOneResultCallback<ArriveShopOrderOperateModel> resultCallback) {
        // orderId and recId go as a JSON body.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderId", orderId);
        params.put("recId", recId);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.welcome_unbind_v2))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String desc) {
                        ToastUtil2.getInstance().showShort(activity, message);
                    }

                    @Override
                    public void success(String response) {
                        // A response with a dialog key becomes a prompt. Otherwise, or if parsing
                        // fails, callback reports plain success.
                        ArriveShopBindPromptModel model = null;
                        try {
                            if (ObjectUtil.checkNotNull(response)) {
                                com.alibaba.fastjson.JSONObject data = JSON.parseObject(response);
                                if (data.containsKey("dialog")) {
                                    model = JSON.parseObject(data.getString("dialog"), ArriveShopBindPromptModel.class);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }

                        if (model != null) {
                            List<THDialogButtonModel> buttons = new ArrayList<>();
                            // Each operation becomes a button that dismisses and hands that
                            // operation to resultCallback; the caller decides what it does.
                            for (ArriveShopOrderOperateModel operateModel : model.getOperateList()) {
                                buttons.add(new THDialogButtonModel(operateModel.getButtonName(),
                                        (dialog, btn) -> {
                                            dialog.dismiss();
                                            if (resultCallback != null) {
                                                resultCallback.callback(operateModel);
                                            }
                                        }));
                            }
                            new THDialogBuilder()
                                    .setTitleText(model.getTitle())
                                    .setContentLongText(joinLines(model.getText()))
                                    .setContentTextGravity(ObjectUtil.checkNull(model.getTitle()) ? Gravity.CENTER : Gravity.LEFT)
                                    .setContentTextIsBold(ObjectUtil.checkNull(model.getTitle()))
                                    .setButtonList(buttons)
                                    .show(activity);
                        } else {
                            if (callback != null) {
                                callback.callback();
                            }
                        }
                    }
                }).build();
        request.postBody(params);
    }

    /**
     * 获取原因列表
     */
    public void getCommonButtonList(String recId, String code, boolean loading, Activity activity, int requestCode) {
        Map<String, String> params = new HashMap<>();
        // functionCode is the operation code, for example LEAVE_WITHOUT_CONSUME; optVersion is
        // fixed at 7.
        params.put("functionCode", code);
        params.put("optVersion", "7");
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.welcome_shop_receive_common_button_code))
                .loading(loading)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String responseData) {
                        // The response is a JSON array of strings. A null or empty list shows no
                        // dialog.
                        List<String> commonButtonList = JSON.parseArray(responseData, String.class);
                        if (commonButtonList != null && commonButtonList.size() > 0) {
                            showCancelReasonDialog(recId, code, commonButtonList, loading, activity, requestCode);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String desc) {
                        ToastUtil2.getInstance().showCenterToast(activity, message);
                    }
                })
                .build();
        request.get();
    }

    /**
     * 显示离店说明弹窗
     */
    private void showCancelReasonDialog(String recId, String code, List<String> resultList, boolean loading, Activity activity, int requestCode) {
        MultiCheckboxDialog multicheckboxDialog = null;

        try {
            // Each server string becomes one item, in server order.
            List<MultiCheckItem> items = new ArrayList<>();
            if (resultList != null) {
                for (String value : resultList) {
                    items.add(new MultiCheckItem(value));
                }
            }

            String title = null;
            String positive = null;
            String nagative = null;
            boolean hasOther = false;


            // Only LEAVE_WITHOUT_CONSUME gets the extra free-text option, a title and button
            // labels; any other code leaves them null.
            if ("LEAVE_WITHOUT_CONSUME".equals(code)) {
                hasOther = true;
                items.add(new MultiCheckItem(otherReasonLabel));
                title = "请选择客户离店理由：";
                positive = "确认";
                nagative = "取消";

            }

            // The adapter is told whether the last row is the free-text option.
            MultiCheckBoxAdapter adapter = new MultiCheckBoxAdapter(hasOther);
            adapter.setNewData(items);

            multicheckboxDialog = new MultiCheckboxDialog(activity, title, positive, nagative, hasOther, adapter, new MultiCheckboxDialog.OnFinishSelect() {
                @Override
                public void cancel(MultiCheckboxDialog dialog) {
                    dialog.dismissDialog();
                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                    // Toggles the tapped item and records it as the selected position, so the last
                    // tap decides what confirm sends.
                    items.get(position).setChecked(!items.get(position).isChecked());
                    adapter.setSelectedPos(position);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void confirm(MultiCheckboxDialog dialog) {
                    JSONArray array = new JSONArray();
                    if (adapter.getSelectedPos() > -1) {
                        String selectedString;
                        String selectedKey;
                        // The free-text branch applies only when the dialog has the other option
                        // and the selected row is the last. Example: server reasons A and B plus
                        // the added label give three rows; index 2 reads the typed text, index 0
                        // sends A as CancelReason.
                        if (!dialog.isHasOther() || adapter.getSelectedPos() != adapter.getData().size() - 1) {
                            //不是其他理由
                            selectedString = items.get(adapter.getSelectedPos()).getValue();
                            selectedKey = "CancelReason";
                        } else {
                            //是其他理由
                            selectedString = dialog.getOtherReaseon();
                            // Empty free text keeps the dialog open and shows a toast.
                            if (TextUtils.isEmpty(selectedString)) {
                                ToastUtil2.getInstance()
                                        .showCenterToast(activity, BaseApplication.getInstance().getResources().getString(R.string.business_welcome_tip_input_reason));
                                return;
                            }
                            selectedKey = "CustomCancelReason";

                        }

                        Logger2.i("选中的项目有 " + selectedString);
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        // Only LEAVE_WITHOUT_CONSUME submits; for other codes confirm leaves the
                        // dialog open without a request.
                        if ("LEAVE_WITHOUT_CONSUME".equals(code)) {
                            jsonObject.put("key", selectedKey);
                            jsonObject.put("value", selectedString);

                            array.add(jsonObject);
                            dialog.dismissDialog();
                            // The dialog is dismissed before posting a one-element array of
                            // key/value pairs.
                            postReceiveOperation(recId, code, array, loading, activity, requestCode);
                        }
                    } else {
                        // No selection: a toast asks for a reason and the dialog stays.
                        ToastUtil2.getInstance()
                                .showCenterToast(activity, BaseApplication.getInstance().getResources().getString(R.string.business_welcome_tip_choose_reason));
                    }

                }
            });

            // Free-text hint, notice and a 50-character limit with its warning apply only to this
            // code.
            if ("LEAVE_WITHOUT_CONSUME".equals(code)) {
                multicheckboxDialog.setOtherHint("请填写离店原因");
                multicheckboxDialog.setNotice("取消当前排号，到店记录将被取消");
                multicheckboxDialog.setOtherMaxLength(50, "取消原因最多50个字");
            }

            multicheckboxDialog.showDialog();
        } catch (Exception e) {
            // Any failure while building the dialog is printed and reported, and no dialog
            // appears.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 到店操作
     *
     * @param recId
     * @param code
     * @param extThanam
     * @param loading
     * @param activity
     * @param requestCode
     */
    private void postReceiveOperation(String recId, String code, JSONArray extThanam, boolean loading, Activity activity, int requestCode) {
        // The body holds recId, the operation code and extParams with the key/value array.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("recId", recId);
        jsonObject.put("extParams", extThanam);
        jsonObject.put("operation", code);

        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.welcome_receive_operation))
                .loading(loading)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        ToastUtil2.getInstance().showCenterToast(activity, message);
                    }

                    @Override
                    public void success(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optBoolean gives false for a missing field, so a body without
                            // operationResult goes to the prompt branch.
                            boolean operationResult = jsonObject.optBoolean("operationResult");
                            if (operationResult) {
                                ArriveShopQueryConditionsModel model = JSON.parseObject(response, ArriveShopQueryConditionsModel.class);
                                // A parsed model opens the info page with its queue and tag keys,
                                // which may be null. A null model falls back to the plain info
                                // page.
                                if (model != null) {
                                    startArriveShopWithQuery(recId, model.getQueueKey(), model.getTagKey(), activity, requestCode);
                                } else {
                                    startArriveShopInfo(recId, activity, requestCode);
                                }
                            } else {
                                // The prompt, when present, lists the server's lines and
                                // operations.
                                ArriveShopBindPromptModel arriveShopBindPromptModel = JSON.parseObject(jsonObject.optString("promptDialog"), ArriveShopBindPromptModel.class);
                                if (arriveShopBindPromptModel != null) {
                                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                                    builder.setTitle(arriveShopBindPromptModel.getTitle());
                                    builder.setMessage(joinLines(arriveShopBindPromptModel.getText()));
                                    for (ArriveShopOrderOperateModel operateModel : arriveShopBindPromptModel.getOperateList()) {
                                        // Each operation button only dismisses the prompt and
                                        // sends no request.
                                        builder.addAction(operateModel.getText(), (dialog, index) -> dialog.dismiss());
                                    }
                                    QMUIDialog promptDialog = builder.create();
                                    // Not cancelable, so one of the server's buttons must be
                                    // chosen.
                                    promptDialog.setCancelable(false);
                                    promptDialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                }).build();
        request.postBody(jsonObject);
    }

    /**
     * Joins with a newline between items and none after the last; for example, a, b, c become
     * three lines. An empty list gives an empty string.
     */
    private String joinLines(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(i != (list.size() - 1) ? "\n" : "");
        }
        return sb.toString();
    }

    /**
     * Same flow as the other overload, except that the contact button uses the two virtual record
     * ids instead of userId.
     */
    public void serviceSiteAccept(String acceptType,
                                  String expectPickupDate,
                                  String pickupTime,
                                  boolean isPickup,
                                  String recId,
                                  String orderId,
                                  String virtualRecId,
                                  String batvirtualRecId,
                                  boolean isAssignedOrder,
                                  Activity activity,
                                  Fragment fragment,
                                  int requestAcceptOrder,
                                  IDispatchOneResultCallback<String> callback) {
        // The contact-or-accept dialog appears when either value is missing; both must be present
        // to skip it.
        if (ObjectUtil.checkNull(expectPickupDate) || ObjectUtil.checkNull(pickupTime)) {
            //预计取车时间或取车时间为空 说明没有提供服务时间
            List<MultiCheckButtonModel> buttons = new ArrayList<>();
            buttons.add(new MultiCheckButtonModel("CONTACT_CUSTOMER", "联系顾客", true));
            buttons.add(new MultiCheckButtonModel("ACCEPT_ORDER", "确认接单", true));
            buttons.add(new MultiCheckButtonModel("cancel", "取消", false));
            THMultiCheckButtonDialog.<MultiCheckButtonModel>newInstance()
                    .setMsg(activity.getString(R.string.business_welcome_contact_user_fill_hint))
                    .setButtons(buttons).setCancel(false)
                    .setButtonClickListener(new THMultiCheckButtonDialog.ButtonClickListener() {
                        @Override
                        public <T extends MultiCheckButtonModel> void onSelect(BaseDialog dialog, T btn) {
                            dialog.dismiss();
                            switch (btn.getButtonCode()) {
                                case "CONTACT_CUSTOMER":
                                    // Goes through callVirtualNumOrFallback, which prefers
                                    // virtualRecId.
                                    callVirtualNumOrFallback(activity, virtualRecId, batvirtualRecId);
                                    break;

                                case "ACCEPT_ORDER":
                                    acceptOrDispatch(acceptType, recId, orderId, activity, fragment, requestAcceptOrder, callback);
                                    break;
                            }
                        }
                    })
                    .show();
        } else {
            //服务时间不为空 说明有提供服务时间
            if (!isPickup) {
                THDialogHelper.showDialog(activity, "", activity.getString(R.string.business_welcome_expect_date_hint, expectPickupDate),
                        "确认接单",
                        dialog -> {
                            dialog.dismiss();
                            acceptOrDispatch(acceptType, recId, orderId, activity, fragment, requestAcceptOrder, callback);
                        },
                        "取消",
                        dialog -> dialog.dismiss());
            } else {
                acceptOrDispatch(acceptType, recId, orderId, activity, fragment, requestAcceptOrder, callback);
            }
        }
    }

    /**
     * 拨打电话
     *
     * @param virtualNum
     */
    private void callVirtualNum(Activity activity, String virtualNum) {
        // An empty value places no call.
        if (ObjectUtil.checkNull(virtualNum)) {
            return;
        }
        // The value is passed with the fixed arguments arrivalRecord and 3.
        new PrivateNumberUtil().getVirtualNumByDecrypt(activity, virtualNum, "arrivalRecord", 3);

    }

    /**
     * 拨打电话，第一个参数为空时只用第二个参数
     */
    private void callVirtualNumOrFallback(Activity activity, String virtualRecId, String batvirtualRecId) {
        // When virtualRecId is set, both ids go to the five-argument variant. That variant needs a
        // FragmentActivity, so the cast throws for a plain Activity.
        if (ObjectUtil.checkNotNull(virtualRecId)) {
            new PrivateNumberUtil().getVirtualNumByDecrypt((FragmentActivity) activity, virtualRecId, batvirtualRecId, "arrivalRecord", 3);
        } else {
            // Otherwise only the second id is used, and callVirtualNum places no call if it is
            // empty too.
            callVirtualNum(activity, batvirtualRecId);
        }
    }
}
