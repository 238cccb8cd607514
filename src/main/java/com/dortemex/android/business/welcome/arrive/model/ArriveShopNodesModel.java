/*
 * Work-order progress for an arrival: a base info block, the list of orders, the process nodes,
 * the verify orders, and two flags, showAll and showAllVerify. The class only stores these values.
 * The lists come back as stored and are null when never set, while the two flags read false.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

/**
 * 工单进度
 */
public class ArriveShopNodesModel implements Serializable {
    private List<ArriveShopOrderInfoModel> orderInfo;   // 工单信息
    private ArriveShopDetailBaseInfoModel baseInfo;
    private List<ArriveShopProcessInfoModel> processInfo;
    /**
     * Two independent booleans declared on one line; each has its own accessor pair and defaults
     * to false.
     */
    private boolean showAll,showAllVerify;
    private List<ArriveShopVerifyOrderInfoModel> verifyOrderInfo;

    public ArriveShopDetailBaseInfoModel getBaseInfo() {
        return baseInfo;
    }

    public List<ArriveShopOrderInfoModel> getOrderInfo() {
        return orderInfo;
    }

    public List<ArriveShopProcessInfoModel> getProcessInfo() {
        return processInfo;
    }

    public List<ArriveShopVerifyOrderInfoModel> getVerifyOrderInfo() {
        return verifyOrderInfo;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public boolean isShowAllVerify() {
        return showAllVerify;
    }

    public void setBaseInfo(ArriveShopDetailBaseInfoModel baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setOrderInfo(List<ArriveShopOrderInfoModel> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setProcessInfo(List<ArriveShopProcessInfoModel> processInfo) {
        this.processInfo = processInfo;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setShowAllVerify(boolean showAllVerify) {
        this.showAllVerify = showAllVerify;
    }

    public void setVerifyOrderInfo(List<ArriveShopVerifyOrderInfoModel> verifyOrderInfo) {
        this.verifyOrderInfo = verifyOrderInfo;
    }
}
