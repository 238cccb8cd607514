package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderMetalSprayInsuranceModel implements Serializable {
    private boolean opened;
    private String insuranceName;
    private boolean lossed;
    private String lossUrl;

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public boolean isLossed() {
        return lossed;
    }

    public void setLossed(boolean lossed) {
        this.lossed = lossed;
    }

    public String getLossUrl() {
        return lossUrl;
    }

    public void setLossUrl(String lossUrl) {
        this.lossUrl = lossUrl;
    }
}
