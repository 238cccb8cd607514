package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderGuide implements Serializable {
    private boolean guideName;
    private int guideId;

    public boolean getGuideName() {
        return guideName;
    }

    public void setGuideName(boolean guideName) {
        this.guideName = guideName;
    }

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }
}
