/*
 * Serializable holder for a dynamic mask URL and a tip text, set and read through plain accessors
 * with no checks; either stays null until set.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

/**
 * 接口：查询电池辅助盒配置
 **/
public class OnlineAuxiliaryBoxConfig implements Serializable {
    private String dynamicMaskUrl;
    private String tipText;

    public String getDynamicMaskUrl() {
        return dynamicMaskUrl;
    }

    public String getTipText() {
        return tipText;
    }

    public void setDynamicMaskUrl(String dynamicMaskUrl) {
        this.dynamicMaskUrl = dynamicMaskUrl;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }
}
