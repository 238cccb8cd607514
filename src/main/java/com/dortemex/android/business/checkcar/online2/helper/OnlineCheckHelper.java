/*
 * Client-side helper for the online vehicle-check flow: it sends check-item save, battery-config,
 * scan-result, report and permission requests, and it gates option changes behind a server "can
 * change" check plus a confirmation dialog. The gate runs in onlineCheckBeforeUpdate. It posts the
 * option to the server and, if the change is allowed, shows a Flutter dialog when the option
 * carries a tip, otherwise a native dialog. Both outcomes end with a Boolean passed to the
 * caller's callback. A single shared instance keeps the state between calls: a busy flag that
 * blocks overlapping dialogs, the pending callback for the Flutter dialog, and UI switches (close,
 * flutterDialog, item auto-redirect) that other screens read and write. Most request methods add a
 * swim-lane routing header when the URL manager has it enabled.
 */
package com.dortemex.android.business.checkcar.online2.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.config.ShopUrlManager;
import com.dortemex.android.business.checkcar.online2.OnlineCheckManualAddActivityV2;
import com.dortemex.android.business.checkcar.online2.model.CheckRightForQuestionModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckBeforeModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckCustomizedCheckItemModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckGenerateReportModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionModel;
import com.dortemex.android.business.checkcar.online2.model.battery.OnlineRoutineCheckBatteryOptionModel;
import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.SmartDeviceCheckResult;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.checkcar2.GenerateReportCallback;
import app.checkcar2.SaveItemCallback;
import app.inspection.InspectionItem;
import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reach the shared state through getInstance(). Separately constructed objects would not share the
 * dialog flag or the pending callback with it.
 */
public class OnlineCheckHelper {
    /**
     * Set by both dialog methods before their checks run. While it is true, further dialog
     * requests return without calling back.
     */
    private boolean showingDialog;
    public boolean close;
    /**
     * Holds the callback of the Flutter dialog currently shown, because that dialog's answer
     * arrives later through setConditionCallbackValue.
     */
    private IDispatchOneResultCallback<Boolean> conditionCallback;
    /**
     * Defaults to true until setItemAutoRedirectOpen changes it.
     */
    private boolean itemAutoRedirectOpen = true;
    /**
     * 是否是flutter弹窗
     */
    private boolean flutterDialog;

    /**
     * Lazy holder idiom: the JVM builds INSTANCE on the first call, under class-initialisation
     * locking.
     */
    public static OnlineCheckHelper getInstance() {
        return OnlineCheckHelper.SingletonHolder.INSTANCE;
    }

    public boolean IsShowingDialog() {
        return showingDialog;
    }


    /**
     * Posts a batch add or remove of check items. callback must be non-null, because success calls
     * it directly; it runs only for a non-null Boolean, and failure shows a toast without calling
     * it.
     */
    public void batchAddItem(final Activity context, int operType, int DLItemType, String itemName,
                             int targetType,
                             final SaveItemCallback callback) {

        Map<String, String> map = new HashMap<>(7);
        // itemName is sent under the checkId key. itemType, optType and targetType go as decimal
        // strings, so DLItemType 3 becomes "3".
        map.put("checkId", itemName);
        map.put("itemType", DLItemType + "");
        map.put("optType", operType + "");
        map.put("targetType", targetType + "");

        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder =
                THHttpPlatFormRequest.builder(context,
                                ((ShopUrlManager) (CheckCarConfig.getInstance().getUrlManager(1))).getBatchAddItems())
                        .loading(true)
                        .loadingCanCancel(true)
                        .loading(false)
                        .params(map)
                        .response(new THHttpPlatFormResponse<Boolean>() {
                            @Override
                            public void success(Boolean obj) {
                                if (null == obj) return;
                                callback.onSaveItemCallBack(obj);
                            }

                            @Override
                            public void failed(int code, String msg, String obj) {
                                ToastUtil2.getInstance().showCommonToast(context, msg);
                            }
                        });

        // The URL manager is fetched again here rather than reused; the header is added only when
        // that manager reports the swim lane as open.
        if (((ShopUrlManager) (CheckCarConfig.getInstance().getUrlManager(1))).isOpenSwimLane()) {
            builder.addHeader("orion_swimlane", "zhuque-online-check");
        }

        builder.build().postBody();

    }

    /**
     * GETs the question-permission endpoint on the college gateway. notResultCallback runs only
     * when the server grants the right; a null model or a denial never calls it.
     */
    public void checkRightForQuestion(Activity activity, IDispatchNotResultCallback notResultCallback) {
        THHttpPlatFormRequest.builder(activity,
                        AppConfig.getCollegeGateWay() + BaseApplication.getInstance().getString(R.string.business_checkcar_check_right_for_question))
                .loading(false)
                .response(new THHttpPlatFormResponse<CheckRightForQuestionModel>() {
                    @Override
                    public void success(CheckRightForQuestionModel obj) {
                        if (obj != null) {
                            if (obj.isHaveRight()) {
                                if (notResultCallback != null) {
                                    notResultCallback.callback();
                                }
                            } else {
                                String msg = obj.getMessage();
                                // A denial shows the server message only if the message passes
                                // checkNotNull and the activity is not finishing, which avoids
                                // showing a toast on a closing screen.
                                if (ObjectUtil.checkNotNull(msg) && activity != null && !activity.isFinishing()) {
                                    THToast.getInstance().showFailIconTHToast(activity, msg);
                                }
                            }

                        }
                    }

                    @Override
                    public void failed(int code, String msg, String obj) {
                        // Request failures use the same liveness guard, so on a finishing activity
                        // the failure is dropped silently.
                        if (activity != null && !activity.isFinishing()) {
                            THToast.getInstance().showFailIconTHToast(activity, msg);
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * Drops the pending Flutter-dialog callback, so that later setConditionCallbackValue calls do
     * nothing.
     */
    public void clearConditionCallback() {
        this.conditionCallback = null;
    }

    /**
     * GETs battery check-item options. Unlike the save methods, callback is answered on both
     * paths, with the model on success and with null on failure, so callers must handle null.
     */
    public void getBatteryItemsConfig(Activity activity, String itemName, String checkId, boolean needType, boolean needItemGroup, IDispatchOneResultCallback<OnlineRoutineCheckBatteryOptionModel> callback) {
        if (ObjectUtil.checkNull(activity)) return;
        Map<String, String> map = new HashMap<>(1);
        map.put("itemSv", itemName);
        map.put("checkId", checkId);
        // The Boolean flags are sent as "true" or "false" strings, so needType true gives
        // containBatteryType=true.
        map.put("containBatteryType", needType + "");
        map.put("containResult", needItemGroup + "");
        // The request is built with a null context. The activity is used only for the toast on
        // failure and for the early null check above.
        THHttpPlatFormRequest.builder(null, ((ShopUrlManager) (CheckCarConfig.getInstance().getUrlManager(1))).getBatteryGetCheckitems())
                .response(new THHttpPlatFormResponse<OnlineRoutineCheckBatteryOptionModel>() {
                    @Override
                    public void success(OnlineRoutineCheckBatteryOptionModel tuhuPopMessageModel) {
                        if (ObjectUtil.checkNotNull(callback)) {
                            callback.callback(tuhuPopMessageModel);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String obj) {
                        if (ObjectUtil.checkNotNull(msg)) {
                            ToastUtil2.getInstance().showCommonToast(activity, msg);
                        }
                        if (ObjectUtil.checkNotNull(callback)) {
                            callback.callback(null);
                        }
                    }
                })
                .build().get(map);
    }


    /**
     * Posts inspectionItem as the body and reports through a Handler.Callback. handleMessage is
     * invoked directly on the response thread rather than queued on a Handler.
     */
    public void getCheckResult(Activity activity, InspectionItem inspectionItem, Handler.Callback callback) {
        if (ObjectUtil.checkNull(activity)) return;
        THHttpPlatFormRequest.builder(activity,
                        AppConfig.getShopGateWayHost() + activity.getString(R.string.business_check_car_online_battery_check_result_common))
                .response(new THHttpPlatFormResponse<SmartDeviceCheckResult>() {
                    @Override
                    public void success(SmartDeviceCheckResult checkResult) {
                        if (callback != null) {
                            Message message = Message.obtain();
                            message.obj = checkResult;
                            // what=1 marks success and obj carries the result, which can still be
                            // null if the response had no data.
                            message.what = 1;
                            callback.handleMessage(message);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String obj) {
                        // Failure always shows a toast, then delivers what=0 with a null obj, so
                        // callers can tell failure apart from success by what alone.
                        ToastUtil2.getInstance().showCommonToast(activity, msg);
                        if (callback != null) {
                            Message message = Message.obtain();
                            message.obj = null;
                            message.what = 0;
                            callback.handleMessage(message);
                        }

                    }
                }).build().postBody(inspectionItem);
    }

    /**
     * 自定义检测项详情
     *
     * @param id    检测项id
     * @param ocId  在线检测id
     */
    public void getCustomizedCheckItemDetail(TuhuShopBaseActivity activity, String id, String ocId, String recId) {
        // Only id is sent. ocId and recId are not part of the request; they are passed through to
        // the edit screen.
        Map<String, String> map = new HashMap<>(1);
        map.put("id", id);
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder = THHttpPlatFormRequest.builder(null, ((ShopUrlManager) (CheckCarConfig.getInstance().getUrlManager(1))).getDefinedCheckItemDetail())
                .response(new THHttpPlatFormResponse<OnlineCheckCustomizedCheckItemModel>() {
                    @Override
                    public void success(OnlineCheckCustomizedCheckItemModel tuhuPopMessageModel) {
                        // A null model opens nothing. Failure also opens nothing and shows
                        // nothing.
                        if (null != tuhuPopMessageModel) {
                            try {
                                // The intent opens the manual-add screen in edit mode, pre-filled
                                // with the item's title, result prefix, suggestion, images and
                                // result codes.
                                Intent intent = new Intent(activity, OnlineCheckManualAddActivityV2.class);
                                intent.putExtra("checkId", ocId);//在线检测Id
                                intent.putExtra("recId", recId);
                                intent.putExtra("pkId", String.valueOf(tuhuPopMessageModel.id));//检测项Id
                                intent.putExtra("itemTitle", tuhuPopMessageModel.checkTitle);
                                intent.putExtra("prefix", tuhuPopMessageModel.checkResult);//检测结果前缀

                                intent.putExtra("suggestion", tuhuPopMessageModel.suggestion);//建议
                                intent.putExtra("errorImages", tuhuPopMessageModel.images);//图片
                                intent.putExtra("resultCodes", tuhuPopMessageModel.resultWordCode);
                                intent.putExtra("isEdit", true);

                                // Request code 7002 lets the calling activity's onActivityResult
                                // recognise the return from this edit screen.
                                activity.startActivityForResult(intent, 7002);


                            } catch (Exception e) {
                                // Any exception while building or launching the intent is printed
                                // and, when the usability service is registered, reported with an
                                // empty tag, so the UI does not crash.
                                e.printStackTrace();
                                if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String data) {

                    }
                });
        if (((ShopUrlManager) (CheckCarConfig.getInstance().getUrlManager(1))).isOpenSwimLane()) {
            builder.addHeader("orion_swimlane", "zhuque-online-check");
        }

        builder.build().get(map);
    }

    /**
     * GETs report generation for checkId. A null or rejected checkId is simply left out of the
     * parameters rather than failing early.
     */
    public void getOnlineCheckReport(final Activity activity, String checkId, final GenerateReportCallback callback) {
        Map<String, String> map = new HashMap<>(1);
        if (ObjectUtil.checkNotNull(checkId)) {
            map.put("checkId", checkId);
        }
        THHttpPlatFormRequest.builder(activity, ((ShopUrlManager) (CheckCarConfig.getInstance().getUrlManager(1))).getOnlineCheckGenerateReport())
                .params(map)
                .response(new THHttpPlatFormResponse<OnlineCheckGenerateReportModel>() {
                    @Override
                    public void success(OnlineCheckGenerateReportModel model) {
                        // The callback runs only for a non-null model. On failure the user sees a
                        // toast and the callback is never invoked.
                        if (model != null) {
                            if (callback != null) {
                                callback.onGenerateReportCallBack(model);
                            }
                        }
                    }

                    // Overrides the response's failure hook even without the annotation, because
                    // the signature matches the one used elsewhere in this class.
                    public void failed(int code, String msg, String obj) {
                        ToastUtil2.getInstance().showCommonToast(activity, msg);
                    }
                }).build().get();
    }

    public boolean isClose() {
        return close;
    }

    public boolean isFlutterDialog() {
        return flutterDialog;
    }

    /**
     * 检测项是否打开自动跳转
     */
    public boolean isItemAutoRedirectOpen() {
        // True by default; setItemAutoRedirectOpen changes it.
        return itemAutoRedirectOpen;
    }

    /**
     * Convenience form of the gate. It always asks for confirmation (fiterNeedConfirm=false) and
     * shows the loading indicator (isLoading=true).
     */
    public void onlineCheckBeforeUpdate(Activity activity, String operateType, String operateOptionSV, String itemTitle, String checkId, final boolean overSell, final OnlineRoutineCheckOptionModel option, final IDispatchOneResultCallback<Boolean> callback) {
        this.onlineCheckBeforeUpdate(activity, operateType, operateOptionSV, false, true, itemTitle, checkId, overSell, option, callback);

    }


    /**
     * Hands the risk-restriction query to the welcome component with an empty third argument. If
     * that service is not registered, callback is never answered.
     */
    public void queryVerifyRiskRestrict(final Activity activity, final String itemTitle, final IDispatchOneResultCallback<Boolean> callback) {
        IWelcomeComponentDispatch welcomeComponentDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        if (ObjectUtil.checkNotNull(welcomeComponentDispatch)) {
            welcomeComponentDispatch.queryVerifyRiskRestrict(activity, itemTitle, "", callback);
        }
    }


    /**
     * Posts a single check-item add or remove. Note the key mapping: treatItemSV goes as checkId,
     * the int itemSV as itemId, itemName as itemSV, and itemId as targetId.
     */
    public void saveItem(final Activity activity, int operType, int DLItemType, int itemSV, String itemName,
                         String treatItemSV,
                         String itemId, int targetType,
                         final SaveItemCallback callback) {

        HashMap<String, String> map = new HashMap<>(7);
        map.put("checkId", treatItemSV);
        map.put("itemId", itemSV + ""); //DLItemId
        // itemSV is sent only when itemName passes checkNotNull, so the server sees the key
        // missing rather than the text "null".
        if (ObjectUtil.checkNotNull(itemName))
            map.put("itemSV", itemName + ""); //传递值为String类型
        map.put("itemType", DLItemType + "");
        map.put("optType", operType + "");
        map.put("targetId", itemId);
        map.put("targetType", targetType + "");

        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder = THHttpPlatFormRequest.builder(activity,
                        ((ShopUrlManager) (CheckCarConfig.getInstance().getUrlManager(1))).getAddCheckItem())
                .params(map)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean obj) {

                        // As in batchAddItem, callback must be non-null and is called only for a
                        // non-null Boolean; failure shows a toast only, and only when activity is
                        // non-null.
                        if (null == obj) return;
                        callback.onSaveItemCallBack(obj);
                    }

                    @Override
                    public void failed(int code, String msg, String obj) {
                        if (activity != null)
                            ToastUtil2.getInstance().showCommonToast(activity, msg);
                    }
                });

        if (((ShopUrlManager) (CheckCarConfig.getInstance().getUrlManager(1))).isOpenSwimLane()) {
            builder.addHeader("orion_swimlane", "zhuque-online-check");
        }

        builder.build().postBody();

    }

    public void setClose(boolean close) {
        this.close = close;
    }

    /**
     * Delivers the Flutter dialog's answer to the stored callback. It can fire more than once
     * until clearConditionCallback is called.
     */
    public void setConditionCallbackValue(boolean value) {
        if (conditionCallback != null)
            conditionCallback.callback(value);
    }

    public void setFlutterDialog(boolean flutterDialog) {
        this.flutterDialog = flutterDialog;
    }

    /**
     * The only way to clear the busy flag, because both dialog methods set it to true and never
     * reset it themselves.
     */
    public void setIsShowingDialog(boolean flag) {
        this.showingDialog = flag;
    }

    /**
     * 设置检测项自动跳转
     */
    public void setItemAutoRedirectOpen(boolean itemAutoRedirectOpen) {
        this.itemAutoRedirectOpen = itemAutoRedirectOpen;
    }

    /**
     * 通过flutter 提示框弹窗
     */
    public void showFlutterPopMessageDialog(Activity activity,
                                            OnlineRoutineCheckOptionModel option,
                                            String ocId,
                                            IDispatchOneResultCallback<Boolean> callback,
                                            int type, String prefix, boolean overSell) {
        // A dialog already in progress makes this call return silently: the callback is not
        // invoked, so the caller gets no answer for this request.
        if (showingDialog)
            return;

        // The flag is set before the no-dialog checks. Even a path that answers true at once
        // leaves it set, and later dialog calls are ignored until setIsShowingDialog(false).
        this.setIsShowingDialog(true);
        // No dialog is needed when there is no option, it is already chosen, or its tip is missing
        // or marked not to display; the change is allowed with true.
        if (option == null || option.isChosen() || null == option.getTip() || !option.getTip().isDisplay()) {
            if (callback != null)
                callback.callback(true);
            return;
        }
        // Stored so the answer can be delivered later, when the Flutter page reports back.
        conditionCallback = callback;

        // Builds the argument map that the Flutter dialog page reads. Sample-picture entries are
        // added only when the matching info objects exist, so the page must accept missing keys.
        Map<String, Object> map = new HashMap<>();

        if (ObjectUtil.checkNotNull(option.getTip())) {
            map.put("tipTitle", option.getTip().getTipTitle());
            map.put("tipText", option.getTip().getTipText());
            map.put("tipType", option.getTip().getTipType());
            map.put("tipTextList", option.getTip().getTipTexts());
            // The over-sell flag is forwarded so the dialog can tell over-sell checks apart.
            map.put("isOverSellCheck", overSell);
            if (option.getTip().getCaptureSampleInfo() != null) {
                map.put("captureSamplePS", option.getTip().getCaptureSampleInfo().getPictureStandards());
                if (option.getTip().getCaptureSampleInfo().getSamplePicture() != null) {
                    map.put("captureSampleList", option.getTip().getCaptureSampleInfo().getSamplePicture());
                }
            }
            if (option.getTip().getExtendCaptureSampleInfo() != null) {
                map.put("extendCaptureSamplePS", option.getTip().getExtendCaptureSampleInfo().getPictureStandards());
                if (option.getTip().getExtendCaptureSampleInfo().getSamplePicture() != null) {
                    map.put("extendCaptureSampleList", option.getTip().getExtendCaptureSampleInfo().getSamplePicture());
                }
            }
            map.put("displayConditionCode", option.getTip().getDisplayConditionCode());
        }

        // type 2 joins the prefix and the option text, for example prefix "A" and content "B" give
        // "A-B", and never asks for a photo. Other types use the plain content.
        if (type == 2) {
            map.put("optionContent", prefix + "-" + option.getOptionContent());
            map.put("needPhoto", 0);
        } else {
            // List item type 3 never asks for a photo; all other types take the option's own
            // needPhoto value.
            if (option.getListItemType() == 3) {
                map.put("needPhoto", 0);
            } else {
                map.put("needPhoto", option.getNeedPhoto());
            }
            map.put("optionContent", option.getOptionContent());
        }

        map.put("checkId", ocId);
        map.put("optionSv", option.getOptionSv());
        IBusinessFlutterBaseDispatch flutterDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
        if (flutterDispatch != null) {
            // Opens the Flutter check dialog with request code 7003. If no Flutter dispatch
            // service is registered, nothing opens and the stored callback stays pending.
            flutterDispatch.startFlutterPage("/th_flutter_router/checkCar/onlineCheck/checkDialog", map, 7003, null, false);
        }
    }

    /**
     * Native confirmation dialog used when the option has no Flutter tip. It answers true for the
     * confirm button or for no dialog needed, and false for skip.
     */
    public void showPopMessageDialog(final Activity activity, final OnlineRoutineCheckOptionModel option, final IDispatchOneResultCallback<Boolean> callback) {
        if (showingDialog)
            return;

        // Sets the flag on the shared instance. When this method is reached through getInstance(),
        // that is the same object whose flag was just checked.
        getInstance().setIsShowingDialog(true);
        // A null or already chosen option needs no confirmation, so the change is allowed.
        if (option == null || option.isChosen()) {
            if (callback != null)
                callback.callback(true);
            return;
        }

        String titleStr = option.getPopupTitle();
        String messageStr = option.getPopupMessage();

        // Both the popup title and the message must pass checkNotNull; if either fails, no dialog
        // is shown and the change is allowed.
        if (!ObjectUtil.checkNotNull(titleStr) || !ObjectUtil.checkNotNull(messageStr)) {

            if (callback != null)
                callback.callback(true);
            return;
        }

        List<THDialogButtonModel> lp = new ArrayList<>();

        // The first button confirms and the second skips. Both go through static helpers that
        // dismiss the dialog before answering.
        THDialogButtonModel one = new THDialogButtonModel("确认选择", (dialogInterface, buttonModel) -> confirmOption(callback, option, dialogInterface, buttonModel));

        THDialogButtonModel two = new THDialogButtonModel("暂不选择", (dialogInterface, buttonModel) -> skipOption(callback, option, dialogInterface, buttonModel));

        lp.add(one);
        lp.add(two);

        // The dialog cannot be cancelled by back press or by an outside touch, so the only way to
        // close it is one of the two buttons, and the callback is always answered.
        new THDialogBuilder()
                .setIconText(activity.getString(R.string.uikit_icon_mianxing_jinggao))
                .setTitleText(titleStr)
                .setIconColor(activity.getResources().getColor(R.color.red500))
                .setTitleColor(activity.getResources().getColor(R.color.red500))
                .setContentText(messageStr)
                .setButtonList(lp)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show(activity);
        // Logs an analytics exposure event labelled with the option's sv and content, so later
        // button clicks can be matched to it.
        SensorBuryData.trackShowElement("dialog_show","/onlineCheckV2/changeCircle","未到更换周期弹窗 - "+ option.getOptionSv() + " - "+ option.getOptionContent(),"showElement");


    }

    /**
     * Dismisses first, then answers true, then logs the confirm click with the same label plus the
     * button text.
     */
    private static void confirmOption(IDispatchOneResultCallback callback,OnlineRoutineCheckOptionModel option,THDialogContract dialogInterface, THDialogButtonModel buttonModel){
        dialogInterface.dismiss();
        if (callback != null)
            callback.callback(true);
        SensorBuryData.trackClickElement("dialog_btn_click", "/onlineCheckV2/changeCircle", "未到更换周期弹窗 - "+ option.getOptionSv() + " - "+ option.getOptionContent()+" - 确认选择", "clickElement");
    }

    /**
     * Mirror of confirmOption that answers false, so the caller keeps the previous choice.
     */
    private  static void skipOption(IDispatchOneResultCallback callback,OnlineRoutineCheckOptionModel option,THDialogContract dialogInterface, THDialogButtonModel buttonModel){
        dialogInterface.dismiss();
        if (callback != null)
            callback.callback(false);
        SensorBuryData.trackClickElement("dialog_btn_click", "/onlineCheckV2/changeCircle", "未到更换周期弹窗 - "+ option.getOptionSv() + " - "+ option.getOptionContent()+" - 暂不选择", "clickElement");
    }

    /**
     * Full gate before an option change. Channel 0 and a missing itemTitle or checkId skip the
     * server and allow the change. Otherwise the server's can-change verdict decides, followed by
     * confirmation unless fiterNeedConfirm is true.
     */
    public void onlineCheckBeforeUpdate(final Activity activity,
                                        String operateType,
                                        String operateOptionSV,
                                        final boolean fiterNeedConfirm,
                                        boolean isLoading,
                                        final String itemTitle,
                                        final String checkId,
                                        boolean overSell,
                                        final OnlineRoutineCheckOptionModel option,
                                        final IDispatchOneResultCallback<Boolean> callback) {
        // 渠道为 0 时不做校验，直接放行
        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
            if (callback != null)
                callback.callback(true);
            return;
        }
        // Missing identifiers are logged and allowed rather than blocked, so a bad input never
        // stops the user from changing the option.
        if (ObjectUtil.checkNull(itemTitle) || ObjectUtil.checkNull(checkId)) {
            Logger2.e("onlineCheckBeforeUpdate - itemSv 或 checkId 为空");
            if (callback != null)
                callback.callback(true);
            return;
        }

        // operateType and operateOptionSv are optional and are sent only when present. itemSv and
        // checkId are always sent, because they were checked above.
        Map<String, String> map = new HashMap<>(4);
        if (ObjectUtil.checkNotNull(operateType)) {
            map.put("operateType", operateType);
        }
        if (ObjectUtil.checkNotNull(operateOptionSV)) {
            map.put("operateOptionSv", operateOptionSV);
        }
        map.put("itemSv", itemTitle);
        map.put("checkId", checkId);


        // overSell selects which endpoint path resource is appended to the shop gateway host.
        THHttpPlatFormRequest.builder(activity,
                        AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(overSell ? R.string.business_check_car_online_check_option_select_can_change_oversell : R.string.business_check_car_online_check_option_select_can_change))
                .params(map)
                .loading(isLoading)
                .response(new THHttpPlatFormResponse<OnlineCheckBeforeModel>() {
                    @Override
                    public void success(OnlineCheckBeforeModel obj) {
                        // Only an explicit canChange=false blocks the change, with a centre toast
                        // and false. A null model falls through to the confirmation path as if the
                        // change were allowed.
                        if (obj != null && !obj.getCanChange()) {
                            ToastUtil2.getInstance().showCenterToast(activity,
                                    obj.getCannotChangeMsg());
                            if (callback != null)
                                callback.callback(false);
                        } else {
                            // Option with a tip leads to the Flutter dialog (type 1, empty
                            // prefix); without a tip, to the native dialog; with fiterNeedConfirm,
                            // to an immediate true.
                            if (!fiterNeedConfirm && option != null && option.getTip() != null) {
                                showFlutterPopMessageDialog(activity, option, checkId, callback, 1, "", overSell);
                            } else if (!fiterNeedConfirm){
                                showPopMessageDialog(activity, option, callback);
                            } else {
                                if (callback != null) {
                                    callback.callback(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String obj) {
                        // A failed request takes the same branches as an allowed change, so
                        // network errors do not block the option change; the dialog still asks for
                        // confirmation.
                        if (!fiterNeedConfirm && option != null && option.getTip() != null) {
                            showFlutterPopMessageDialog(activity, option, checkId, callback, 1, "", overSell);
                        } else if (!fiterNeedConfirm){
                            showPopMessageDialog(activity, option, callback);
                        } else {
                            if (callback != null) {
                                callback.callback(true);
                            }
                        }
                    }
                })
                .build().postBody();


    }

    /**
     * Holder class that the JVM initialises only on first access, giving a lazily created,
     * thread-safe single instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final OnlineCheckHelper INSTANCE = new OnlineCheckHelper();
    }
}
