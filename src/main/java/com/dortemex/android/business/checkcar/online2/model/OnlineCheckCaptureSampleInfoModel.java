/*
 * Serializable pairing of a picture standards text with a list of sample picture strings, stored
 * and returned as given.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.List;

/**
 * 检测项下所有范例图
 * 接口：检测项下所有范例图
 **/
public class OnlineCheckCaptureSampleInfoModel implements Serializable {
    private String pictureStandards;
    private List<String> samplePicture;

    public String getPictureStandards() {
        return pictureStandards;
    }

    /**
     * Returns the stored list itself, so changes through it alter this model; null if never set.
     */
    public List<String> getSamplePicture() {
        return samplePicture;
    }

    public void setPictureStandards(String pictureStandards) {
        this.pictureStandards = pictureStandards;
    }

    public void setSamplePicture(List<String> samplePicture) {
        this.samplePicture = samplePicture;
    }
}
