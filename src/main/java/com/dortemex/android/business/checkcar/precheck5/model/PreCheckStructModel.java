/*
 * Serializable record for one pre-check step, with its display text, done flag, detail key and
 * step id. All four fields are plain get/set pairs with no checks.
 */
package com.dortemex.android.business.checkcar.precheck5.model;

import java.io.Serializable;

/**
 * 预检接口返回参数
 */
public class PreCheckStructModel implements Serializable {

    //该预检步骤对应的对象描述值
    private String displayName;

    //该预检步骤是否完成
    private boolean hasDone;

    //该预检步骤的详情key
    private String keyName;

    //该预检步骤的id
    private String stepId;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The boolean getter uses a get prefix; hasDone is false until setHasDone is called, so an
     * unset step reads as not done.
     */
    public boolean getHasDone() {
        return hasDone;
    }

    public void setHasDone(boolean hasDone) {
        this.hasDone = hasDone;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }
}
