/*
 * Serializable holder of two image strings, a background and a result, plus a needIdCard flag.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

public class ImageModerationModel implements Serializable {
    private String backGroundImage;
    /**
     * needIdCard is a primitive boolean, so an absent value reads as false rather than null; the
     * image fields stay null until set.
     */
    private boolean needIdCard;
    private String resultImage;

    public String getBackGroundImage() {
        return backGroundImage;
    }

    public String getResultImage() {
        return resultImage;
    }

    public boolean isNeedIdCard() {
        return needIdCard;
    }

    public void setBackGroundImage(String backGroundImage) {
        this.backGroundImage = backGroundImage;
    }

    public void setNeedIdCard(boolean needIdCard) {
        this.needIdCard = needIdCard;
    }

    public void setResultImage(String resultImage) {
        this.resultImage = resultImage;
    }
}
