/*
 * Groups the guide page's check items under one category code, each item a
 * ReceiptGuideCheckItemModel carrying its text and images; neither field is checked.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.model;

import java.io.Serializable;
import java.util.List;

/**
 * description : 指南页面 - 检查项列表
 */
public class ReceiptGuideCheckListModel implements Serializable {
    /**
     * 分类Code
     */
    private String code;
    private List<ReceiptGuideCheckItemModel> itemList;

    public String getCode() {
        return code;
    }

    /**
     * Returns null until setItemList is called.
     */
    public List<ReceiptGuideCheckItemModel> getItemList() {
        return itemList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setItemList(List<ReceiptGuideCheckItemModel> itemList) {
        this.itemList = itemList;
    }
}
