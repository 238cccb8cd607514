/*
 * Describes one button option of the receipt result dialog: its label, an identifying code, a
 * highlight flag, a route address and a level value. ReceiptResultDialog builds its left and right
 * buttons from the first two entries of a list of these, and passes each tapped entry's code and
 * route back through its callback.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.model;

import java.io.Serializable;

public class ReceiptFailItemModel implements Serializable {

    /**
     * 项目名称不为空时，弹框是否强调展示，用以区分按钮内容颜色
     */
    private boolean highlight;
    /**
     * 选项名称
     */
    private String itemName;
    /**
     * 选项标识
     */
    private String code;
    /**
     * 跳转目标地址
     */
    private String routeToUrl;
    /**
     * item的层级
     */
    private int itemValue;

    public String getCode() {
        return code;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemValue() {
        return itemValue;
    }

    public String getRouteToUrl() {
        return routeToUrl;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemValue(int itemValue) {
        this.itemValue = itemValue;
    }

    public void setRouteToUrl(String routeToUrl) {
        this.routeToUrl = routeToUrl;
    }

    public ReceiptFailItemModel() {
    }

    /**
     * Leaves routeToUrl null and itemValue at 0, so a dialog callback fired for such an item
     * receives a null route.
     */
    public ReceiptFailItemModel(boolean highlight, String itemName, String code) {
        this.highlight = highlight;
        this.itemName = itemName;
        this.code = code;
    }

}
