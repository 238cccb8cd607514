package com.dortemex.android.platform.dispatch.qpl;

import android.app.Activity;

/**
 * Customer-service chat for parts purchase: open the chat, query an order's status, send a
 * product card.
 */
public interface IQplCustomerServiceDispatch {

    /**
     * Takes an Activity rather than a plain Context, so callers must pass a screen.
     */
    void openOnlyCustomerService(Activity activity);

    void openQplCustomerServiceForZhuQue(Activity context, String queueNo);

    void getQplOrderStatus(Activity activity, String oderNo, String purId);

    void sendCard(Activity activity, String skuName, String product, String price, String oldPrice, String purchaseNum, String warnHint, String alertMsg, String remark, String extraInfo, boolean isAutoSend, boolean preventChangeSendMode);
}
