package com.dortemex.android.business.message.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.model.message.MessageInboxMessageModel;
import com.dortemex.android.business.checkcar.deliver_car_report.helper.ReceiptInspectDialogManager;
import com.dortemex.android.business.checkcar.qualitycheck.helper.CrossInspectTaskManager;
import com.dortemex.android.business.message.dialog.autodispatch.AutoDispatchPopup;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;

import java.util.Collections;
import java.util.List;

import logging.Logger2;

/**
 * Screen-filling ("霸屏") messages: auto dispatch, cross quality check and receipt inspection.
 * The screen message list is queried and the first message of a wanted task type is shown.
 */
public class GlobalScreenDominationMessageHelper {

    private static final String TASK_DISPATCH = "Dispatch";
    private static final String TASK_CROSS_INSPECTION = "crossinspection";
    private static final String TASK_RECEIPT_REFUSE = "receiptRefuse";
    private static final String TYPE_RECEIPT_FAIL = "receiptFail";

    private final AutoDispatchPopup autoDispatchPopup = new AutoDispatchPopup();

    public static GlobalScreenDominationMessageHelper getInstance() {
        return GlobalScreenDominationMessageHelperHolder.getInstance();
    }

    public void querySingleMessageTask(Activity activity, String messageCode) {
        queryMultiMessageTask(activity, Collections.singletonList(messageCode));
    }

    /**
     * Only the first screen message whose inbox code (or, for receipt inspection, type code)
     * is one of the given task types is shown.
     */
    public void queryMultiMessageTask(final Activity activity, final List<String> messageByTask) {
        if (activity == null || ObjectUtil.checkNull(messageByTask)) {
            return;
        }
        MessageRequestHelper.getInstance().queryMessageBox(activity, (success, result) -> {
            if (!success) {
                Logger2.e("GlobalScreenDominationMessageHelper - queryMultiMessageTask - " + result);
                return;
            }
            List<MessageInboxMessageModel> list = JSON.parseArray(result, MessageInboxMessageModel.class);
            if (list == null) {
                return;
            }
            for (MessageInboxMessageModel model : list) {
                String inboxCode = model.getInboxCode();
                String json = JSON.toJSONString(model);
                if (TASK_DISPATCH.equals(inboxCode) && messageByTask.contains(TASK_DISPATCH)) {
                    showAutoDispatchMessage(activity, json, null);
                    return;
                } else if (TASK_CROSS_INSPECTION.equals(inboxCode) && messageByTask.contains(TASK_CROSS_INSPECTION)) {
                    showCrossQualityCheckDialog(activity, json, null);
                    return;
                } else if (TYPE_RECEIPT_FAIL.equals(model.getTypeCode()) && messageByTask.contains(TASK_RECEIPT_REFUSE)) {
                    showReceiptInspectNotifyDialog(activity, json, null);
                    return;
                }
            }
        });
    }

    public void showAutoDispatchMessage(Activity activity, String autoDispatchNoticeData, IDispatchNotResultCallback callback) {
        MessageInboxMessageModel model = null;
        try {
            model = JSON.parseObject(autoDispatchNoticeData, MessageInboxMessageModel.class);
        } catch (Exception e) {
            Logger2.e("GlobalScreenDominationMessageHelper - showAutoDispatchMessage - " + e.getMessage());
        }
        autoDispatchPopup.show(activity, model, callback, null);
    }

    public void showCrossQualityCheckDialog(Activity activity, String crossQualityNoticeData, IDispatchNotResultCallback callback) {
        CrossInspectTaskManager.getInstance().showCrossQualityCheckDialog(activity, crossQualityNoticeData, callback);
    }

    public void showReceiptInspectNotifyDialog(Activity activity, String receiptInspectNoticeData, IDispatchNotResultCallback callback) {
        ReceiptInspectDialogManager.getInstance().showGoodsInspectionDialog(activity, receiptInspectNoticeData, callback);
    }

    private static class GlobalScreenDominationMessageHelperHolder {
        private static final GlobalScreenDominationMessageHelper INSTANCE = new GlobalScreenDominationMessageHelper();

        private static GlobalScreenDominationMessageHelper getInstance() {
            return INSTANCE;
        }
    }
}
