/*
 * Holds one standard reference image for a guide check item: the image address, a label and a
 * second address in bigImgUrl. All three are plain strings that read null until their setters are
 * called, and nothing links them to each other.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.model;

import java.io.Serializable;

/**
 * description : 指南页面 - 检查项详情 - 图片详情
 */
public class ReceiptGuideStandardImgItemModel implements Serializable {

    /**
     * 图片地址
     */
    private String imgUrl;
    /**
     * 标签
     */
    private String label;

    private String bigImgUrl;
    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
