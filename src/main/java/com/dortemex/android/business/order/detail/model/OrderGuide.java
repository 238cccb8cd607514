package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderGuide implements Serializable {
    private String guideName;
    private int guideId;

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }
}
