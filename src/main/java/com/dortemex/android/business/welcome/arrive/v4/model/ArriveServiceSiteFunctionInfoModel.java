/*
 * Describes one function button of a service order: a display name, a function code and two flags,
 * enable and importance, both false until set. Instances fill the bottom-button and more-button
 * lists of the service-order model, and the getters only return stored values without deciding
 * anything.
 */
package com.dortemex.android.business.welcome.arrive.v4.model;

import java.io.Serializable;

/**
 * 到店登记 - 接车服务单 - 功能信息
 */
public class ArriveServiceSiteFunctionInfoModel implements Serializable {

    /**
     * 功能显示名称
     */
    private String displayName;

    /**
     * 是否启用
     */
    private boolean enable;

    /**
     * 功能编码
     */
    private String functionCode;

    /**
     * 是否重要
     */
    private boolean importance;

    public String getDisplayName() {
        return displayName;
    }

    public boolean getEnable() {
        return enable;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public boolean getImportance() {
        return importance;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public void setImportance(boolean importance) {
        this.importance = importance;
    }
}
