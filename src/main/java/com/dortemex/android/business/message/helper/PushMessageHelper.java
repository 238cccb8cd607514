/*
 * Shows push-notification pop-ups for the message module, each built from a custom view and
 * displayed through PushDialogHelper. The broadcast-silent and change-dispatch paths build their
 * view and show it immediately. The film work order path first fetches entrust details from the
 * shop gateway, and shows its dialog only if that request succeeds with a non-null model. Every
 * public entry point logs and returns early when the activity is null. The instance comes from a
 * lazily created holder and keeps no state.
 */
package com.dortemex.android.business.message.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.message.R;
import com.dortemex.android.business.message.model.MessageEntrustInfoModel;
import com.dortemex.android.business.message.toptip.BroadcastSilentPushView;
import com.dortemex.android.business.message.toptip.ChangeDispatchPushView;
import com.dortemex.android.business.message.toptip.FilmWorkOrderPushView;
import com.dortemex.android.lib.uikit.push.dialog.PushDialogHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.Map;

import logging.Logger2;

public class PushMessageHelper {

    /**
     * The constructor is private, so the holder's INSTANCE is the only instance created in this
     * class.
     */
    private PushMessageHelper() {
    }

    public static PushMessageHelper getInstance() {
        return PushMessageHelperHolder.getInstance();
    }

    /**
     * 请求委托信息，成功后展示贴膜单弹窗
     */
    private void getEntrustInfo(final Activity activity, final Map<String, String> extraData) {
        if (activity == null) {
            Logger2.e("PushMessageHelper - getEntrustInfo - activity 为空");
            return;
        }
        String typeCode = null;
        String entrustRecordId = null;
        if (extraData != null) {
            typeCode = extraData.get("typeCode");
            entrustRecordId = extraData.get("entrustRecordId");
        }
        // A null extraData leaves both values null and returns here, so this check also guarantees
        // that extraData is non-null inside the success handler below.
        if (typeCode == null || entrustRecordId == null) {
            Logger2.e("PushMessageHelper - getEntrustInfo - extraData信息缺失");
            return;
        }
        // loading(false) turns off the progress indicator for this fetch.
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_message_get_entrust_info_push))
                .loading(false)
                .response(new THHttpPlatFormResponse<MessageEntrustInfoModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        Logger2.e("PushMessageHelper - getEntrustInfo - 接口请求失败 - " + message);
                    }

                    @Override
                    public void success(MessageEntrustInfoModel messageEntrustInfoModel) {
                        if (messageEntrustInfoModel != null) {
                            // serviceName and workTime come from the push payload and the other
                            // fields come from the response model. The two payload values are
                            // added only when ObjectUtil.checkNotNull accepts them, while model
                            // values are put even when they are null.
                            Map<String, String> filmWorkOrderData = new HashMap<>();
                            String serviceName = extraData.get("serviceName");
                            String workTime = extraData.get("workTime");
                            if (ObjectUtil.checkNotNull(serviceName)) {
                                filmWorkOrderData.put("serviceName", serviceName);
                            }
                            if (ObjectUtil.checkNotNull(workTime)) {
                                filmWorkOrderData.put("workTime", workTime);
                            }
                            filmWorkOrderData.put("title", messageEntrustInfoModel.getTitle());
                            filmWorkOrderData.put("reserveShop", messageEntrustInfoModel.getReserveShop());
                            filmWorkOrderData.put("reserveTime", messageEntrustInfoModel.getReserveTime());
                            filmWorkOrderData.put("btnText", messageEntrustInfoModel.getBtnText());
                            filmWorkOrderData.put("url", messageEntrustInfoModel.getUrl());
                            FilmWorkOrderPushView filmWorkOrderPushView = new FilmWorkOrderPushView(activity);
                            filmWorkOrderPushView.setData(filmWorkOrderData);
                            // Auto-dismiss is turned on here, as in showChangeDispatchMessage, but
                            // it is not set in showBroadCastSilentMessage.
                            PushDialogHelper.builder().setNeedAutoDismiss(true).build().show(activity, filmWorkOrderPushView);
                        } else {
                            Logger2.e("PushMessageHelper - getEntrustInfo - 接口返回为空");
                        }
                    }
                })
                .params(extraData)
                .build()
                .get();
    }

    /**
     * 展示广播静默的弹窗提示
     *
     * @param activity activity
     */
    public void showBroadCastSilentMessage(final Activity activity
            , final DialogInterface.OnShowListener onShowListener
            , final DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null) {
            Logger2.e("PushMessageHelper - showBroadCastSilentMessage - activity 为空");
            return;
        }

        // The caller's show and dismiss listeners are attached to the dialog; no auto-dismiss is
        // set, so the builder's default applies.
        BroadcastSilentPushView broadcastSilentPushView = new BroadcastSilentPushView(activity);
        PushDialogHelper.builder()
                .setDialogOnShowListener(onShowListener)
                .setDialogOnDismissListener(onDismissListener)
                .build().show(activity, broadcastSilentPushView);
    }

    /**
     * 展示调度单发生变化的弹窗提示
     *
     * @param activity     activity
     * @param dispatchData dispatchData
     * @param extraData    extraData
     */
    public void showChangeDispatchMessage(final Activity activity
            , final Map<String, String> dispatchData, final Map<String, String> extraData) {
        if (activity == null) {
            Logger2.e("PushMessageHelper - showChangeDispatchMessage - activity 为空");
            return;
        }
        // Both maps are handed to the view as given, without a null check here.
        ChangeDispatchPushView changeDispatchPushView = new ChangeDispatchPushView(activity);
        changeDispatchPushView.setData(dispatchData, extraData);
        PushDialogHelper.builder().setNeedAutoDismiss(true).build().show(activity, changeDispatchPushView);
    }

    /**
     * 展示贴膜单的弹窗提示
     *
     * @param activity  activity
     * @param extraData extraData
     */
    public void showFilmWorkOrderMessage(final Activity activity, final Map<String, String> extraData) {
        // No dialog is shown directly here; it appears later only if the entrust request in
        // getEntrustInfo succeeds with a model.
        if (activity == null) {
            Logger2.e("PushMessageHelper - showFilmWorkOrderMessage - activity 为空");
            return;
        }
        getEntrustInfo(activity, extraData);
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, which happens on the
     * first getInstance call.
     */
    private static class PushMessageHelperHolder {
        private static final PushMessageHelper INSTANCE = new PushMessageHelper();

        private static PushMessageHelper getInstance() {
            return INSTANCE;
        }

    }

}
