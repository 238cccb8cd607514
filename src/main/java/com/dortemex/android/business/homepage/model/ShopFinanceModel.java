package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * Shop finance figures, shown as given.
 */
public class ShopFinanceModel implements Serializable {

    private String withdrawalMoney;
    private String settlementMoney;
    private String income;
    private String expenditure;

    public String getWithdrawalMoney() {
        return withdrawalMoney;
    }

    public void setWithdrawalMoney(String withdrawalMoney) {
        this.withdrawalMoney = withdrawalMoney;
    }

    public String getSettlementMoney() {
        return settlementMoney;
    }

    public void setSettlementMoney(String settlementMoney) {
        this.settlementMoney = settlementMoney;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(String expenditure) {
        this.expenditure = expenditure;
    }
}
