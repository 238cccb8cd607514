/*
 * Serializable shooting guidance: a guidance text plus example image groups, where each group has
 * a title, a document URL and image URLs.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;
import java.util.List;

public class PreWorkGuidanceInfoModel implements Serializable {
    /**
     * This list is null until set, and the getter returns the stored list itself, not a copy.
     */
    private List<exampleImageInfoModel> exampleImages;
    private String shootGuidance;

    public List<exampleImageInfoModel> getExampleImages() {
        return exampleImages;
    }

    public String getShootGuidance() {
        return shootGuidance;
    }

    public void setExampleImages(List<exampleImageInfoModel> exampleImages) {
        this.exampleImages = exampleImages;
    }

    public void setShootGuidance(String shootGuidance) {
        this.shootGuidance = shootGuidance;
    }
}
