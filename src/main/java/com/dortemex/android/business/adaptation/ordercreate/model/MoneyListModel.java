/*
 * Holds one row of an amount list as strings: a key, an item name, the raw amount, the text shown
 * for it and a colour for that text, each passed through unchanged by plain getters and setters.
 */
package com.dortemex.android.business.adaptation.ordercreate.model;

import java.io.Serializable;

/**
 * 金额列表
 */

public class MoneyListModel implements Serializable {
    //显示的金额
    private String DisplayMoney;
    //key
    private String ItemKey;
    //项目名称
    private String ItemName;
    //金额
    private String Money;
    //金额颜色
    private String MoneyColor;

    /**
     * DisplayMoney and Money are stored separately, so the shown text is not derived from the
     * amount here and may differ from it.
     */
    public String getDisplayMoney() {
        return DisplayMoney;
    }

    public String getItemKey() {
        return ItemKey;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getMoney() {
        return Money;
    }

    public String getMoneyColor() {
        return MoneyColor;
    }

    public void setDisplayMoney(String displayMoney) {
        DisplayMoney = displayMoney;
    }

    public void setItemKey(String itemKey) {
        ItemKey = itemKey;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public void setMoneyColor(String moneyColor) {
        MoneyColor = moneyColor;
    }
}
