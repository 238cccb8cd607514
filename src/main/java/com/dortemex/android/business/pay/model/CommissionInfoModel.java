/*
 * Serializable holder for one commission record: an amount and a type, both kept as strings
 * exactly as set, with plain getters and setters and no validation.
 */
package com.dortemex.android.business.pay.model;

import java.io.Serializable;

public class CommissionInfoModel implements Serializable{

    private String commissionMoney;// 佣金金额
    private String reconciliationType;// 佣金类型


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
