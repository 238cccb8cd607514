package com.dortemex.android.business.purchase.callback;

import java.util.ArrayList;

/**
 * 采购单列表页（Fragment）请求宿主Activity执行的操作
 */
public interface PurchaseListCallback {

    void getPurchaseOrderCount();

    void getOwnerList();

    void goLogisticsDetail(String orderNo, boolean isSubscriptFinish);

    void goPay(String purId);

    void payForAll(ArrayList<String> purchaseOrderNoList);

    void getEvaluationDetail(String orderNo);

    void cancelPurchaseOrder(int purId, boolean isDetail);

    void partialReceive(String orderNo, int purId, String orderType, String orderName);

    void wholeReceive(String orderNo, int purId, String orderName, String sendNo);

    void showPayForAllBt(boolean isShow);

    void cancelInquiryOrder(String enquiryOrderId, boolean isDetail);

    void getInquiryOrderCount();
}
