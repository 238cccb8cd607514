/*
 * Implements the customer-service dispatch interface by forwarding each call to the
 * customer-service helper singleton. Through it, other modules can open the service, query an
 * order's status or send a product card without referencing the helper directly. The class keeps
 * no state of its own, and one of its methods has an empty body.
 */
package com.dortemex.android.business.purchase.dispatchimpl;

import android.app.Activity;

import com.dortemex.android.business.purchase.util.QplCustomerServiceHelper;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch;

/**
 * 客服发送卡片或者文案
 */
@ThServiceDeclare(api = IQplCustomerServiceDispatch.class)
public class QplCustomerServiceDispatchImpl implements IQplCustomerServiceDispatch {

    /**
     * 仅客服
     *
     * @param activity
     */
    @Override
    public void openOnlyCustomerService(Activity activity) {
        // Passes 0 as the helper's second argument; the helper decides what that value selects.
        QplCustomerServiceHelper.getInstance().open(activity, 0);
    }

    @Override
    public void openQplCustomerServiceForZhuQue(Activity context, String queueNo) {
    }

    /**
     * 获取订单状态
     *
     * @param activity
     * @param oderNo
     * @param purId
     */
    @Override
    public void getQplOrderStatus(Activity activity, String oderNo, String purId) {
        // Arguments are passed through in their declared order, with the order number ahead of
        // purId, matching the helper's parameter order.
        QplCustomerServiceHelper.getInstance().getQplOrderStatus(activity, oderNo, purId);
    }

    /**
     * 发送消息
     */
    @Override
    public void sendCard(Activity activity, String skuName, String product, String price, String oldPrice, String purchaseNum, String warnHint, String alertMsg, String remark, String extraInfo, boolean isAutoSend, boolean preventChangeSendMode) {
        // All nine text fields and both flags are forwarded positionally. Since most of them are
        // Strings, a reordering in either signature would still compile, so it must be mirrored
        // here by hand.
        QplCustomerServiceHelper.getInstance().sendCardForSale(activity, skuName, product, price, oldPrice, purchaseNum, warnHint, alertMsg, remark, extraInfo, isAutoSend, preventChangeSendMode);
    }
}
