/*
 * Holds one check item on the guide page as a serializable bean: its explanation text and its
 * standard reference images, each a ReceiptGuideStandardImgItemModel, while
 * ReceiptGuideCheckListModel groups these items under a category code.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.model;

import java.io.Serializable;
import java.util.List;

/**
 * description : 指南页面 - 检查项详情
 */
public class ReceiptGuideCheckItemModel implements Serializable {
    /**
     * 检查项说明
     */
    private String content;
    /**
     * 标准图片列表
     */
    private List<ReceiptGuideStandardImgItemModel> imgItemList;
    public String getContent() {
        return content;
    }

    /**
     * Returns null until setImgItemList is called.
     */
    public List<ReceiptGuideStandardImgItemModel> getImgItemList() {
        return imgItemList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgItemList(List<ReceiptGuideStandardImgItemModel> imgItemList) {
        this.imgItemList = imgItemList;
    }

}
