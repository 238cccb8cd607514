/*
 * Serializable risk notice: a title, a tip text and a flag saying whether the action is blocked.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;

/**
 *
 * @desc : 风险提示信息
 */

public class RiskRestrictInfoModel implements Serializable {
    private String riskTitle;// 风险标题
    private String riskTip;// 风险提示
    /**
     * A primitive boolean, so it defaults to false (not blocked) when never set.
     */
    private boolean forbidden;// 是否风险限制 true - 限制， false - 不限制

    public String getRiskTip() {
        return riskTip;
    }

    public String getRiskTitle() {
        return riskTitle;
    }

    public boolean isForbidden() {
        return forbidden;
    }


    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public void setRiskTip(String riskTip) {
        this.riskTip = riskTip;
    }

    public void setRiskTitle(String riskTitle) {
        this.riskTitle = riskTitle;
    }
}
