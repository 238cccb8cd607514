/*
 * Binds an arrival record to an order through the shop gateway and drives the dialogs that follow,
 * plus the auto-dispatch check whose answer DispatchCheckResponse handles. bindRecId posts the
 * binding and, on success, may show a dispatch-warning dialog. On refusal it shows a server-built
 * prompt with operate buttons, and the confirm operate re-posts the binding with the items the
 * server asked to affirm. Results go to BindResultCallback. afterBindRecIdCheckDispatch sends the
 * dispatch check as a GET, showButtonDialog is the shared warning dialog reached from outside
 * through showCustomButtonDialog, and the remaining helpers join text lines and wrap tracking
 * calls.
 */
package com.dortemex.android.business.welcome.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopBindDialogModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopBindPromptModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderOperateModel;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OrderDispatchHelper {
    public static final String CREATE_ARRIVE_SHOP_PATH = "/welcome/createArriveShop";

    /**
     * 绑定recId之后，检查是否需要自动派工
     *
     * @param originalOrderId 原单号
     * @param recId           新单号
     */
    public static void afterBindRecIdCheckDispatch(Activity activity, String originalOrderId, String recId, boolean isBindHistoryOrderToArriveShop, IDispatchOneResultCallback<Boolean> callback) {
        // The query carries the original order and the new record id;
        // isBindHistoryOrderToArriveShop is not sent and only switches the response's success
        // toast.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", originalOrderId);
        map.put("recId", recId);
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.welcome_check_order_auto_dispatch)).params(map).response(new DispatchCheckResponse(callback, activity, originalOrderId, isBindHistoryOrderToArriveShop)).build().get();
    }

    /**
     * 派工或必填用户证件信息等信息
     *
     * @param primaryButton   按钮左边的取消按钮，为null时只显示第二个按钮
     * @param secondaryButton 按钮右边的必须按钮
     */
    private static void showButtonDialog(Activity activity, String title, String content, THDialogButtonModel primaryButton, THDialogButtonModel secondaryButton) {
        // Buttons are added left to right and null ones are skipped, so a null primary yields a
        // one-button dialog, as DispatchCheckResponse uses for type 3.
        List<THDialogButtonModel> list = new ArrayList<>();
        if (primaryButton != null) {
            list.add(primaryButton);
        }
        if (secondaryButton != null) {
            list.add(secondaryButton);
        }
        THDialogBuilder builder = new THDialogBuilder();
        // A null or empty title switches to a plain left-aligned body with no icon. A present
        // title adds the orange warning icon and centres the text both ways.
        if (!TextUtils.isEmpty(title)) {
            builder = builder.setContentText(content)
                    .setContentTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                    .setButtonList(list)
                    .setTitleText(title).setIconText(activity.getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                    .setIconSize(20).
                            setIconColor(activity.getResources().getColor(R.color.orange500)).
                            setTitleColor(activity.getResources().getColor(R.color.orange500));
            builder.show(activity);
        } else {
            builder = builder.setContentText(content)
                    .setContentTextGravity(Gravity.LEFT)
                    .setButtonList(list);

            builder.show(activity);
        }

    }

    public static void bindRecId(Activity activity,
                                 String orderId,
                                 String recId,
                                 int canDispatch,
                                 List<String> affirmItems,
                                 BindResultCallback callback,
                                 String buryPrefix) {
        // bindWay takes canDispatch as is, and affirmItems is whatever the caller passes; on a
        // confirm retry it is the list the server returned.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("recId", recId);
        jsonObject.put("bindWay", canDispatch);
        jsonObject.put("affirmItems", affirmItems);
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.welcome_bind_v2))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String extra) {
                        // A request failure reports (false, false): the order is not bound, and
                        // mayLink is false because no prompt information was read.
                        ToastUtil2.getInstance().showCenterToast(activity, message);
                        if (callback != null) {
                            callback.callback(false, false);
                        }
                    }

                    @Override
                    public void success(String responseString) {
                        try {
                            org.json.JSONObject responseJONObject = new org.json.JSONObject(responseString);
                            boolean result = responseJONObject.optBoolean("result");
                            // A true result means the binding succeeded, and the optional dialog
                            // describes a dispatch problem to show, not a failed binding.
                            if (result) {
                                //派工异常提醒弹窗
                                ArriveShopBindDialogModel model =
                                        JSON.parseObject(responseJONObject.optString("dialog"),
                                                ArriveShopBindDialogModel.class);
                                // The warning dialog has one button that only dismisses it. Its
                                // display is tracked with the title and text joined into the
                                // tracked message.
                                if (ObjectUtil.checkNotNull(model)) {
                                    List<THDialogButtonModel> buttonModelList = new ArrayList<>();
                                    buttonModelList.add(new THDialogButtonModel(model.getButtonText(), (dialog, index) -> {
                                        dialog.dismiss();
                                    }));
                                    String title = model.getTitle();
                                    String text = model.getText();
                                    new THDialogBuilder()
                                            .setTitleText(title)
                                            .setContentLongText(text)
                                            .setContentTextGravity(Gravity.LEFT)
                                            .setButtonList(buttonModelList)
                                            .show(activity);
                                    String buryMessage = "到店详情 - 派工异常提醒弹窗 - " + title + " - " + text;
                                    SensorBuryData.trackClickElement("abnormal_auto_dispatch_dialog",
                                            "/welcome/arriveShopDetail",
                                            buryMessage,
                                            "showElement");
                                }
                                if (callback != null) {
                                    // mayLink is true when ObjectUtil.checkNull finds no dialog
                                    // model, matching BindResultCallback. The callback runs right
                                    // after the dialog is shown, not when it is closed.
                                    callback.callback(true, ObjectUtil.checkNull(model));
                                }
                            } else {
                                //绑单未成功，弹出提示及操作按钮
                                ArriveShopBindPromptModel model =
                                        JSON.parseObject(responseJONObject.optString("promptDialog"),
                                                ArriveShopBindPromptModel.class);
                                if (ObjectUtil.checkNotNull(model)) {
                                    // This local shadows the parameter of the same name and is
                                    // captured by the buttons, so a confirm retry sends the items
                                    // this response asked to affirm, not the caller's original
                                    // list.
                                    List<String> affirmItems = JSON.parseArray(responseJONObject.optString("affirmItems"), String.class);
                                    List<THDialogButtonModel> buttonModelList = new ArrayList<>();
                                    // The dialog gets one button per server operate, in server
                                    // order, and every button dismisses the dialog after its own
                                    // handling.
                                    for (ArriveShopOrderOperateModel operate : model.getOperateList()) {
                                        buttonModelList.add(new THDialogButtonModel(operate.getText(), (dialog, index) -> {
                                            boolean bindSuc = false;
                                            // Only the MAKE_SURE_BIND_ORDER operate re-posts the
                                            // binding. The nested call reports to the same
                                            // callback, so one bindRecId call can produce a second
                                            // result once this one has already reported false.
                                            if (TextUtils.equals(operate.getOperate(), "MAKE_SURE_BIND_ORDER")) {
                                                bindRecId(activity, orderId, recId, canDispatch, affirmItems, callback,
                                                        buryPrefix);//重试一次
                                                bindSuc = true;
                                            }
                                            //埋点
                                            String content = getSpanStrings(model.getText());
                                            // Tracking happens only when the joined prompt text
                                            // contains "重新上检". The confirm operate is tracked as
                                            // the OK click, and any other operate as the cancel
                                            // click.
                                            if (content.contains("重新上检")) {
                                                if (bindSuc)
                                                    SensorBuryData.trackClickElement("bindOrder_alert_ok_click",
                                                            "/welcome/arriveShopDetail",
                                                            buryPrefix + "绑订单 - 确认增加项",
                                                            "");
                                                else
                                                    SensorBuryData.trackClickElement("bindOrder_alert_cancel_click",
                                                            "/welcome/arriveShopDetail",
                                                            buryPrefix + "- 绑订单 - 取消增加项",
                                                            "");
                                            }
                                            dialog.dismiss();
                                        }));
                                    }
                                    new THDialogBuilder()
                                            .setTitleText(model.getTitle())
                                            .setContentLongText(getSpanStrings(model.getText()))
                                            .setContentTextGravity(ObjectUtil.checkNull(model.getTitle()) ? Gravity.CENTER : Gravity.LEFT)
                                            .setContentTextIsBold(ObjectUtil.checkNull(model.getTitle()))
                                            .setButtonList(buttonModelList)
                                            .show(activity);
                                }
                                if (callback != null) {
                                    // A refusal reports false, and mayLink is true only when no
                                    // prompt model came back.
                                    callback.callback(false, ObjectUtil.checkNull(model));
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON reports (false, false) and is forwarded to the
                            // usability tracker when that service is registered.
                            if (callback != null) {
                                callback.callback(false, false);
                            }
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * Joins the lines with a newline between each pair and none at the end: ["a", "b"] gives
     * "a\nb", a single line gives itself, and an empty list gives an empty string. A null list
     * throws NullPointerException on size().
     */
    public static String getSpanStrings(List<String> lists) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < lists.size(); i++) {
            builder.append(lists.get(i)).append(i == lists.size() - 1 ? "" : "\n");
        }
        return builder.toString();
    }

    /**
     * Any exception from the tracking call is caught here, logged and forwarded to the usability
     * tracker when registered, so it does not propagate into the caller's flow.
     */
    public static void trackReserveClickItem(String pathName, String identifier, String elementName, String param) {
        try {
            SensorBuryData.trackClickElement(identifier, pathName, elementName, param);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Package-level entry to the private showButtonDialog, used by DispatchCheckResponse in this
     * package.
     */
    static void showCustomButtonDialog(Activity activity, String title, String content, THDialogButtonModel primaryButton, THDialogButtonModel secondaryButton) {
        showButtonDialog(activity, title, content, primaryButton, secondaryButton);
    }
}
