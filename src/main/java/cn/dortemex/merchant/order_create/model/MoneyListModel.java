/*
 * Serializable row of an amount list: a name, a key, the amount, its display text and a colour,
 * all kept as strings.
 */
package cn.dortemex.merchant.order_create.model;

import java.io.Serializable;

/**
 * 创单各种金额model
 */
public class MoneyListModel implements Serializable {

    private String ItemName;                    //名称
    private String ItemKey;                     //key
    /**
     * Money is stored unparsed; any formatting or arithmetic is left to callers.
     */
    private String Money;                       //金额
    private String DisplayMoney;                //金额标题
    /**
     * The colour is kept as a plain string and its format is not checked here.
     */
    private String MoneyColor;                  //金额颜色

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemKey() {
        return ItemKey;
    }

    public void setItemKey(String itemKey) {
        ItemKey = itemKey;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getDisplayMoney() {
        return DisplayMoney;
    }

    public void setDisplayMoney(String displayMoney) {
        DisplayMoney = displayMoney;
    }

    public String getMoneyColor() {
        return MoneyColor;
    }

    public void setMoneyColor(String moneyColor) {
        MoneyColor = moneyColor;
    }
}
