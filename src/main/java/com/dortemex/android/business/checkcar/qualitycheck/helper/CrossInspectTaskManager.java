/*
 * Decides when to fetch the latest cross-inspection inbox message and show it as a two-button
 * popup, using one shared instance. queryHasCrossInspectTask goes ahead only when the user is
 * logged in, the shop id is non-zero, 300 ms have passed since the last accepted call and, if
 * asked, the current screen is not a home screen. A remote switch then chooses which message
 * endpoint to call. A response with a message sets showing and posts the popup 300 ms later,
 * unless a popup is already in progress. Either button sets or clears redirectUrl and marks the
 * message read. After either outcome it opens redirectUrl and runs the callback that resets
 * showing.
 */
package com.dortemex.android.business.checkcar.qualitycheck.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.message.MessageInboxMessageModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

public class CrossInspectTaskManager {
    /**
     * This is the minimum gap, in milliseconds, between two accepted calls to
     * queryHasCrossInspectTask.
     */
    private static final int CLICK_INTERVAL_MS = 300;

    /**
     * showing is true from the moment a message is accepted until the popup's callback runs. While
     * it is true, later responses don't schedule a second popup.
     */
    private boolean showing = false;
    private long lastClickTime = 0;
    /**
     * A positive click sets this and a negative click clears it. openRedirectPage reads it once
     * the mark-read request finishes.
     */
    private String redirectUrl = "";

    private CrossInspectTaskManager() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, and class initialisation
     * makes that single creation thread-safe.
     */
    private static class SingletonHolder {
        private static final CrossInspectTaskManager INSTANCE = new CrossInspectTaskManager();
    }

    public static CrossInspectTaskManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 检查是否已登录
     */
    private boolean isLoggedIn() {
        // The login service is used directly, so it must be registered.
        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        return loginDispatch.getIsLogin();
    }

    /**
     * 检查门店ID是否为空
     */
    private boolean isShopIdEmpty() {
        // A missing, unparsable or zero shop id all count as empty. For example, "abc" throws
        // NumberFormatException and gives 0, which is empty, while "1024" is not empty.
        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        long shopId = 0;

        try {
            if (ObjectUtil.checkNotNull(loginDispatch.getShopId())) {
                shopId = Long.parseLong(loginDispatch.getShopId());
            }
        } catch (Exception e) {
            shopId = 0;
        }

        return shopId == 0;
    }

    /**
     * 检查是否在防抖时间内
     *
     * @return true-需要跳过本次触发（不执行业务逻辑）
     *         false-可以继续执行
     */
    private boolean isThrottled() {
        // With lastClickTime at 1000, a call at 1250 is 250 ms later, which is not over 300, so it
        // is skipped and the time is not updated. A call at 1301 is accepted and stores 1301.
        // Skipped calls don't extend the window. The starting value of 0 lets the first call
        // through.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * 基于收件箱编码获取消息
     *
     * @param activity
     */
    private void queryInboxCodeMessage(Activity activity) {
        // Page 1 with a page size of 1 asks for a single message, which is then read as element 0
        // of "list".
        Map<String, Object> params = new HashMap<>(3);
        params.put("inboxCode", "crossinspection");
        params.put("pageIndex", "1");
        params.put("pageSize", "1");
        // Only this endpoint sends the appChannel header.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.get_user_message_by_inbox_code))
                .loading(false)
                .addHeader("appChannel", "BLUE_TIGER")
                .params(params)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void success(JSONObject data) {
                        final List<MessageInboxMessageModel> messageList = JSON.parseArray(data.getString("list"), MessageInboxMessageModel.class);
                        if (ObjectUtil.checkNotNull(messageList)) {
                            final MessageInboxMessageModel inboxMessageModel = messageList.get(0);

                            // 本次触发时没有弹窗才尝试展示；若已有弹窗，让已有弹窗自行处理，本次触发忽略
                            if (!showing) {
                                // showing is set before the delayed post, so another response
                                // arriving during the 300 ms wait does not schedule a second
                                // popup.
                                showing = true;
                                MainHandlerUtil.getHandler().postDelayed(() -> {
                                    showDialog(activity, inboxMessageModel);
                                }, 300);
                            }
                        }
                    }

                    // The lambda passed as the callback is what clears showing, whether the popup
                    // finishes or cannot be shown at all.
                    private void showDialog(Activity activity, MessageInboxMessageModel inboxMessageModel) {
                        showing = true;
                        showCrossQualityCheckDialog(activity, JSON.toJSONString(inboxMessageModel), () -> {
                            showing = false;
                        });
                    }

                    // Failures are ignored. showing was not set on this path, so later triggers
                    // can still show a popup.
                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                    }
                })
                .build().get();
    }


    /**
     * 获取通知消息
     *
     * @param activity
     */
    private void queryUserMessage(Activity activity) {
        // This works like queryInboxCodeMessage, but it calls the other message endpoint and sends
        // no appChannel header.
        Map<String, Object> params = new HashMap<>(3);
        params.put("inboxCode", "crossinspection");
        params.put("pageIndex", "1");
        params.put("pageSize", "1");
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.get_user_message))
                .loading(false)
                .params(params)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void success(JSONObject data) {
                        final List<MessageInboxMessageModel> messageList = JSON.parseArray(data.getString("list"), MessageInboxMessageModel.class);
                        if (ObjectUtil.checkNotNull(messageList)) {
                            final MessageInboxMessageModel inboxMessageModel = messageList.get(0);

                            // 本次触发时没有弹窗才尝试展示；若已有弹窗，让已有弹窗自行处理，本次触发忽略
                            if (!showing) {
                                showing = true;
                                MainHandlerUtil.getHandler().postDelayed(() -> {
                                    showDialog(activity, inboxMessageModel);
                                }, 300);
                            }
                        }
                    }

                    private void showDialog(Activity activity, MessageInboxMessageModel inboxMessageModel) {
                        showing = true;
                        showCrossQualityCheckDialog(activity, JSON.toJSONString(inboxMessageModel), () -> {
                            showing = false;
                        });
                    }

                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                    }
                })
                .build().get();
    }

    /**
     * A URL that contains the flutter router path segment opens through the Flutter dispatch when
     * that service exists. Any other URL, or any URL when the service is missing, goes through the
     * native router. A negative click clears the URL first, so "稍后质检" opens nothing.
     */
    private void openRedirectPage() {
        if (ObjectUtil.checkNotNull(redirectUrl)) {
            IBusinessFlutterBaseDispatch flutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
            boolean isFlutterPage = redirectUrl.contains("/th_flutter_router/");

            if (isFlutterPage && ObjectUtil.checkNotNull(flutterBaseDispatch)) {
                flutterBaseDispatch.startFlutterPage(redirectUrl);
                Logger2.e("窗膜-质检通知弹窗-路由跳转-flutter：" + redirectUrl);
            } else {
                RouterHelper.goActivityByRouter(redirectUrl);
                Logger2.e("窗膜-质检通知弹窗-路由跳转-原生跳转：" + redirectUrl);
            }
        }
    }

    // ========== 对外方法 ==========

    /**
     * 查询交叉质检任务
     *
     * @param activity        当前页面
     * @param shouldCheckHome 是否需要检查首页跳过
     */
    public void queryHasCrossInspectTask(Activity activity, boolean shouldCheckHome) {
        // 1. 检查登录状态
        if (!isLoggedIn()) {
            return;
        }

        // 2. 检查门店ID
        if (isShopIdEmpty()) {
            return;
        }

        // 3. 防抖检查
        if (isThrottled()) {
            return;
        }

        // 4. 检查页面（首页跳过）
        if (shouldCheckHome &&
                (activity.getLocalClassName().contains("HomePageIndexActivityV5")
                        || activity.getLocalClassName().contains("MainActivity") || activity.getLocalClassName().contains("QualityCheckMainActivityV4"))) {
            // The screen check matches by substring, so any activity whose local class name
            // contains one of these names is skipped. It runs after the throttle check, so a call
            // skipped here still starts a new 300 ms window.
            return;
        }

        // 5. 查询配置开关，决定使用哪个接口
        FunctionSwitchManager.getInstance().queryFunctionState(
                "functionGetUserMessageSwitchNew",
                new FunctionSwitchManager.FunctionStateCallback() {
                    @Override
                    public void onFinished(boolean isOpen) {
                        // When the switch is open the inbox-code endpoint is used; otherwise the
                        // plain user-message endpoint is used.
                        if (isOpen) {
                            queryInboxCodeMessage(activity);
                        } else {
                            queryUserMessage(activity);
                        }
                    }
                }
        );
    }

    /**
     * 弹出确认弹窗
     *
     * @param activity
     * @param detail
     * @param negativeCallBack
     */
    public void showCrossQualityCheckDialog(Activity activity, String detail, IDispatchNotResultCallback negativeCallBack) {
        // Nothing is shown for a destroyed or finishing activity or for blank detail; the callback
        // still runs, so the caller's showing flag is reset.
        if (activity == null || activity.isDestroyed() || activity.isFinishing() || !ObjectUtil.checkNotNull(detail)) {
            if (negativeCallBack != null) {
                negativeCallBack.callback();
            }
            return;
        }
        try {
            // The detail string is the JSON that the query methods made from the message model.
            // Errors from parsing or from building the popup are caught below.
            final MessageInboxMessageModel inboxMessageModel = JSON.parseObject(detail, MessageInboxMessageModel.class);

            // A message with no redirect URL gets the "我知道了" label on the positive button, and one
            // with a URL gets "立即质检".
            String positiveText = TextUtils.isEmpty(inboxMessageModel.getRedirectUrl()) ? "我知道了" : "立即质检";
            com.dortemex.android.business.checkcar.popup.CrossInspectNotifyPopup
                    popup = new com.dortemex.android.business.checkcar.popup.CrossInspectNotifyPopup(activity,
                    inboxMessageModel.getTitle(),
                    inboxMessageModel.getCustomParm(),
                    "稍后质检",
                    (dialog, button) -> {
                        onNegativeClick(inboxMessageModel, negativeCallBack, dialog, button);
                    },
                    positiveText,
                    (dialog, button) -> {
                        onPositiveClick(inboxMessageModel, negativeCallBack, dialog, button);
                    });
            popup.show();
        } catch (Exception e) {
            // Running the callback here releases showing, so a failed popup does not block later
            // triggers. The error is also sent to the usability tracker when that service is
            // registered.
            negativeCallBack.callback();
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

    }


    /**
     * points:> 功能：“稍后质检”按钮点击事件
     */
    private void onNegativeClick(MessageInboxMessageModel inboxMessageModel, IDispatchNotResultCallback negativeCallBack, THDialogContract dialog, THDialogButtonModel button) {
        // The URL is cleared so that one left over from an earlier positive click is not opened
        // after this request.
        redirectUrl = "";

        // 调用已阅读消息接口
        markMessageRead(inboxMessageModel.getMessageId(), negativeCallBack);
    }

    /**
     * points:> 功能：“立即质检”按钮点击事件
     */
    private void onPositiveClick(MessageInboxMessageModel inboxMessageModel, IDispatchNotResultCallback negativeCallBack, THDialogContract dialog, THDialogButtonModel button) {
        // The URL is kept in the field because openRedirectPage reads it only after the mark-read
        // request returns.
        redirectUrl = inboxMessageModel.getRedirectUrl();

        // 调用已阅读消息接口
        markMessageRead(inboxMessageModel.getMessageId(), negativeCallBack);
    }

    /**
     * 标记消息已读
     *
     * @param messageId
     * @param onResult
     */
    private void markMessageRead(int messageId, IDispatchNotResultCallback onResult) {
        Map<String, String> body = new HashMap<>();
        // The int id is sent as its decimal string, so 42 becomes "42".
        body.put("messageId", String.valueOf(messageId));
        THHttpPlatFormRequest.builder(null,
                AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.API_Message_Read))
                .params(body)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        // Success and failure both navigate and call back, so the user still moves
                        // on and showing is released even if the read mark fails.
                        openRedirectPage();

                        // 处理回调逻辑
                        onResult.callback();
                    }

                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                        openRedirectPage();
                        onResult.callback();
                    }
                }).build().postBody();
    }
}
