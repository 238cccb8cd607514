package com.dortemex.android.business.order.washCar.model;

import java.io.Serializable;

public class RiskRestrictInfoModel implements Serializable {
    private boolean forbidden;
    private String riskTitle;
    private String riskTip;

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public String getRiskTitle() {
        return riskTitle;
    }

    public void setRiskTitle(String riskTitle) {
        this.riskTitle = riskTitle;
    }

    public String getRiskTip() {
        return riskTip;
    }

    public void setRiskTip(String riskTip) {
        this.riskTip = riskTip;
    }
}
