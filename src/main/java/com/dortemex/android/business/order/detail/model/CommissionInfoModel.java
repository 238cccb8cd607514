/*
 * Serializable holder for two text values, a commission amount and a reconciliation type. Both are
 * stored and returned unchanged without any parsing.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class CommissionInfoModel implements Serializable {

    private String commissionMoney;

    private String reconciliationType;

    public String getCommissionMoney() {
        return commissionMoney;
    }

    public String getReconciliationType() {
        return reconciliationType;
    }

    public void setCommissionMoney(String commissionMoney) {
        this.commissionMoney = commissionMoney;
    }

    public void setReconciliationType(String reconciliationType) {
        this.reconciliationType = reconciliationType;
    }
}
