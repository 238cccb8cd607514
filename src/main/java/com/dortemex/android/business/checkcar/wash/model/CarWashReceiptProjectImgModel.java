/*
 * Holds one receipt image as a thumbnail URL, a larger version's URL and a label to show with it.
 */
package com.dortemex.android.business.checkcar.wash.model;

import java.io.Serializable;

public class CarWashReceiptProjectImgModel implements Serializable {

    /**
     * 大图
     */
    private String bigImgUrl;
    /**
     * 小图
     */
    private String imgUrl;
    /**
     * 图片标签
     */
    private String label;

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
