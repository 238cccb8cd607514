/*
 * Singleton that checks whether the signed-in shop has a "receiptRefuse" inbox message and, if so,
 * shows the first one as a dialog. queryHasReceiptInspectTask runs login, shop-id, throttle and
 * page checks. It then reads a feature switch to pick the paged or plain inbox endpoint; both
 * response handlers behave the same. A message whose typeCode is receiptFail opens the inspection
 * popup; any other opens a generic two-button dialog. Each button sets the shared redirectUrl and
 * then calls markMessageRead, whose response (success or failure) navigates to redirectUrl and
 * runs a callback that clears dialogShowing.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.message.MessageInboxMessageModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager.FunctionStateCallback;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.popup.ReceiptInspectNotifyPopup;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * Holds mutable state shared by every caller through one instance, so the flags below span all
 * activities that query it.
 */
public class ReceiptInspectDialogManager {

    /**
     * Minimum gap between accepted queries; a call must come strictly more than 300 ms after the
     * last accepted one.
     */
    private static final int QUERY_INTERVAL_MS = 300;
    /**
     * Message typeCode that routes to the inspection popup instead of the generic dialog.
     */
    private final String failTypeCode = "receiptFail";
    /**
     * Set true just before a dialog is shown and reset only by dialog callbacks; while true,
     * incoming inbox responses are dropped so dialogs do not stack.
     */
    private boolean dialogShowing = false;
    /**
     * Time of the last accepted query; starting at 0 lets the first call through.
     */
    private long lastQueryTime = 0;
    /**
     * 标记已读后需要跳转的路由，为空则不跳转
     */
    private String redirectUrl = "";

    /**
     * Private so the holder below creates the only instance.
     */
    private ReceiptInspectDialogManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first loaded, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private final static ReceiptInspectDialogManager INSTANCE = new ReceiptInspectDialogManager();

        static ReceiptInspectDialogManager getInstance() {
            return INSTANCE;
        }
    }

    public static ReceiptInspectDialogManager getInstance() {
        return SingletonHolder.getInstance();
    }

    // ==================== 前置校验与限流 ====================

    private boolean isUserLoggedIn() {
        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        return loginDispatch.getIsLogin();
    }

    /**
     * A missing, unparsable or zero shop id all leave shopId at 0 and count as empty; for example
     * "abc" throws in parseLong, the exception is swallowed, and the method returns true.
     */
    private boolean isShopIdEmpty() {
        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        long shopId = 0;
        try {
            if (ObjectUtil.checkNotNull(loginDispatch.getShopId())) {
                shopId = Long.parseLong(loginDispatch.getShopId());
            }
        } catch (Exception ignored) {
        }
        return shopId == 0;
    }

    /**
     * Example: last accepted at 1000 ms, call at 1200 ms gives 200, not above 300, so it is
     * throttled and lastQueryTime stays 1000; a call at 1301 ms gives 301, passes, and
     * lastQueryTime becomes 1301.
     */
    private boolean isQueryThrottled() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastQueryTime > QUERY_INTERVAL_MS) {
            lastQueryTime = currentTime;
            return false;
        }
        return true;
    }

    // ==================== HTTP 请求与消息处理 ====================

    /**
     * 查询分页消息 - 开关打开时走此接口
     */
    private void requestPagedInboxMessage(Activity activity) {
        // Page 1 with size 1 asks for a single message, the one read at index 0 in the success
        // handler.
        Map<String, String> params = new HashMap<>(3);
        params.put("inboxCode", "receiptRefuse");
        params.put("pageIndex", "1");
        params.put("pageSize", "1");

        // Path comes from a string resource appended to the shop gateway host; this variant also
        // sends the appChannel header and is issued with get().
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.get_user_message_by_inbox_code))
                .loading(false)
                .addHeader("appChannel", "BLUE_TIGER")
                .params(params)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void success(JSONObject json) {
                        List<MessageInboxMessageModel> messageList = JSON.parseArray(json.getString("list"), MessageInboxMessageModel.class);
                        // Drops the response when the list fails the check or a dialog from an
                        // earlier response is still showing.
                        if (!ObjectUtil.checkNotNull(messageList) || dialogShowing) {
                            return;
                        }
                        if (null == activity) {
                            return;
                        }

                        MessageInboxMessageModel model = messageList.get(0);
                        if (null == model) {
                            return;
                        }
                        // Raised before showing so responses arriving while this dialog is up are
                        // ignored until a callback lowers it.
                        dialogShowing = true;
                        if (failTypeCode.equals(model.getTypeCode())) {
                            showGoodsInspectionDialog(activity, JSON.toJSONString(model), () -> onInspectionDialogCancelled());
                        } else {
                            // First button leads to onViewDetail, second ("我知道了") to onLater; both
                            // dismiss the dialog before marking the message read.
                            THDialogHelper.showDialog(activity, model.getTitle(), model.getDesc(), false, "查看到店详情",
                                    dialog -> onViewDetail(model, dialog), "我知道了",
                                    dialog -> onLater(model, dialog));
                        }
                    }

                    // Failures are ignored; dialogShowing was not raised, so nothing needs
                    // resetting.
                    @Override
                    public void failed(int code, String message, String resultCode) {}

                    private void onInspectionDialogCancelled() {
                        dialogShowing = false;
                    }

                    private void onViewDetail(MessageInboxMessageModel model, BaseDialog dialog) {
                        // A description containing "2次" selects the second-notice click event,
                        // anything else the first-notice event.
                        if (model.getDesc().contains("2次")) {
                            SensorBuryData.trackClickElement("customer_receipt_dissatisfaction_second_click", "", "不满意2次提示-查看到店", "clickElement");
                        } else {
                            SensorBuryData.trackClickElement("customer_receipt_dissatisfaction_first_click", "", "不满意首次提示-查看到店", "clickElement");
                        }
                        dialog.dismiss();
                        // redirectUrl must be set before markMessageRead, because openRedirectUrl
                        // reads it only once the read request answers.
                        redirectUrl = model.getRedirectUrl();
                        markMessageRead(model.getMessageId(), () -> onViewDetailMarked());
                    }

                    private void onViewDetailMarked() {
                        dialogShowing = false;
                    }

                    private void onLater(MessageInboxMessageModel model, BaseDialog dialog) {
                        dialog.dismiss();
                        // Clearing redirectUrl means the read response navigates nowhere.
                        redirectUrl = "";
                        markMessageRead(model.getMessageId(), () -> onLaterMarked());
                    }

                    private void onLaterMarked() {
                        dialogShowing = false;
                    }
                })
                .build().get();
    }

    /**
     * 查询消息
     */
    private void requestInboxMessage(Activity activity) {
        Map<String, String> params = new HashMap<>(1);
        params.put("inboxCode", "receiptRefuse");
        // Same flow as the paged request, but against a different endpoint with only inboxCode and
        // no appChannel header.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.get_user_message))
                .loading(false)
                .params(params)
                .response(new THHttpPlatFormResponse<JSONObject>() {

                    @Override
                    public void success(JSONObject json) {
                        // Handling here matches the paged success handler step for step, including
                        // the dialogShowing guard and the typeCode branch.
                        List<MessageInboxMessageModel> messageList = JSON.parseArray(json.getString("list"), MessageInboxMessageModel.class);
                        if (!ObjectUtil.checkNotNull(messageList) || dialogShowing) {
                            return;
                        }

                        if (null == activity) {
                            return;
                        }

                        MessageInboxMessageModel model = messageList.get(0);
                        if (null == model) {
                            return;
                        }
                        dialogShowing = true;
                        if (failTypeCode.equals(model.getTypeCode())) {
                            showGoodsInspectionDialog(activity, JSON.toJSONString(model), () -> onInspectionDialogCancelled());
                        } else {
                            THDialogHelper.showDialog(activity, model.getTitle(), model.getDesc(), false, "查看到店详情",
                                    dialog -> onViewDetail(model, dialog), "我知道了",
                                    dialog -> onLater(model, dialog));
                        }

                    }

                    @Override
                    public void failed(int code, String message, String resultCode) {
                    }

                    private void onInspectionDialogCancelled() {
                        dialogShowing = false;
                    }

                    private void onViewDetail(MessageInboxMessageModel model, BaseDialog dialog) {
                        if (model.getDesc().contains("2次")) {
                            SensorBuryData.trackClickElement("customer_receipt_dissatisfaction_second_click", "", "不满意2次提示-查看到店", "clickElement");
                        } else {
                            SensorBuryData.trackClickElement("customer_receipt_dissatisfaction_first_click", "", "不满意首次提示-查看到店", "clickElement");
                        }
                        dialog.dismiss();
                        redirectUrl = model.getRedirectUrl();
                        markMessageRead(model.getMessageId(), () -> onViewDetailMarked());
                    }

                    private void onViewDetailMarked() {
                        dialogShowing = false;
                    }

                    private void onLater(MessageInboxMessageModel model, BaseDialog dialog) {
                        dialog.dismiss();
                        redirectUrl = "";
                        markMessageRead(model.getMessageId(), () -> onLaterMarked());
                    }

                    private void onLaterMarked() {
                        dialogShowing = false;
                    }

                })
                .build().get();
    }

    /**
     * 跳转到 redirectUrl：flutter 路由走 flutter 页面，否则走原生路由
     */
    private void openRedirectUrl() {
        // Navigation happens only when redirectUrl passes ObjectUtil.checkNotNull.
        if (ObjectUtil.checkNotNull(redirectUrl)) {
            IBusinessFlutterBaseDispatch flutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
            // URLs containing "/th_flutter_router/" open as Flutter pages when that dispatch
            // service is available; otherwise, or for any other URL, the native router is used.
            if (redirectUrl.contains("/th_flutter_router/") && ObjectUtil.checkNotNull(flutterBaseDispatch)) {
                flutterBaseDispatch.startFlutterPage(redirectUrl);
                Logger2.e("窗膜-验收弹窗-路由跳转-flutter：" + redirectUrl);
            } else {
                RouterHelper.goActivityByRouter(redirectUrl);
                Logger2.e("窗膜-验收弹窗-路由跳转-原生跳转：" + redirectUrl);
            }
        }

    }

    /**
     * 点击稍后处理
     */
    private void onLaterClicked(final MessageInboxMessageModel model, IDispatchNotResultCallback callback, THDialogContract contract, THDialogButtonModel dialogButtonModel) {
        // Used by the inspection popup; the caller's callback is passed on so it runs after the
        // read request answers.
        redirectUrl = "";
        markMessageRead(model.getMessageId(), callback);
    }

    /**
     * 点击去处理
     */
    private void onViewDetailClicked(final MessageInboxMessageModel model, IDispatchNotResultCallback callback, THDialogContract contract, THDialogButtonModel dialogButtonModel) {
        // Stores the message's redirect target so openRedirectUrl navigates there once the read
        // request answers.
        redirectUrl = model.getRedirectUrl();
        markMessageRead(model.getMessageId(), callback);
    }

    /**
     * 标记消息已读
     */
    private void markMessageRead(int messageId, IDispatchNotResultCallback callback) {
        // messageId is sent as its decimal string and posted with postBody.
        Map<String, String> params = new HashMap<>();
        params.put("messageId", String.valueOf(messageId));
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.API_Message_Read))
                .params(params)
                .response(new THHttpPlatFormResponse<Boolean>() {

                    // Failure is handled exactly like success: navigation and the callback still
                    // run, so dialogShowing is lowered even when marking read fails.
                    @Override
                    public void failed(int code, String message, String resultCode) {
                        openRedirectUrl();
                        if (ObjectUtil.checkNotNull(callback)) {
                            callback.callback();
                        }
                    }

                    @Override
                    public void success(Boolean value) {
                        openRedirectUrl();
                        if (ObjectUtil.checkNotNull(callback)) {
                            callback.callback();
                        }

                    }

                })
                .build().postBody();
    }


    // ==================== 对外入口 ====================

    /**
     * 查询是否有收货验收消息任务
     */
    public void queryHasReceiptInspectTask(final Activity activity, boolean isFilterPage) {
        // Login and shop checks run before the throttle, so calls they reject do not advance
        // lastQueryTime.
        if (!isUserLoggedIn()) {
            return;
        }

        if (isShopIdEmpty()) {
            return;
        }

        if (isQueryThrottled()) {
            return;
        }

        // Runs after the throttle, so a call rejected here still advances lastQueryTime. When
        // isFilterPage is true, activity must be non-null, since its class name is read.
        if (isFilterPage &&
                (activity.getLocalClassName().contains("HomePageIndexActivityV5") ||
                        activity.getLocalClassName().contains("MainActivity"))) {
            return;
        }

        // The switch answer arrives in onFinished; open selects the paged endpoint, closed the
        // plain one.
        FunctionSwitchManager.getInstance().queryFunctionState("functionGetUserMessageSwitchNew", new FunctionStateCallback() {
            @Override
            public void onFinished(boolean isOpen) {
                if (isOpen) {
                    requestPagedInboxMessage(activity);
                } else {
                    requestInboxMessage(activity);
                }
            }
        });

    }

    /**
     * 显示验货弹窗
     */
    public void showGoodsInspectionDialog(Activity activity, String messageJson, IDispatchNotResultCallback callback) {
        // With no usable activity the popup is skipped, but callback still runs so callers such as
        // the inbox handlers lower dialogShowing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            if (ObjectUtil.checkNotNull(callback)) {
                callback.callback();
            }
            return;
        }

        // Unlike the activity check above, this early return does not invoke callback.
        if (!ObjectUtil.checkNotNull(messageJson)) {
            return;
        }
        try {
            // Callers pass the model serialized with JSON.toJSONString, and it is parsed back
            // here.
            final MessageInboxMessageModel model = JSON.parseObject(messageJson, MessageInboxMessageModel.class);
            // An empty redirect URL gives "我知道了", a non-empty one gives "去处理", since only the
            // latter will navigate.
            String buttonText = TextUtils.isEmpty(model.getRedirectUrl()) ? "我知道了" : "去处理";
            // The left button ("稍后处理") clears redirectUrl via onLaterClicked; the right button
            // keeps the message's URL via onViewDetailClicked; both then mark the message read.
            new ReceiptInspectNotifyPopup(activity, model.getTitle(),
                    model.getCustomParm(),
                    "稍后处理",
                    (contract, dialogButtonModel) -> {
                        onLaterClicked(model, callback, contract, dialogButtonModel);
                    },
                    buttonText
                    , (dialogHubContract, dialogButtonModel) -> {
                onViewDetailClicked(model, callback, dialogHubContract, dialogButtonModel);
            }).show();
        } catch (Exception e) {
            // On a parse or popup error, callback runs first so caller state is reset, then the
            // error is printed and reported to the usability tracker when that service is
            // registered.
            callback.callback();
            e.printStackTrace();
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

    }

}
