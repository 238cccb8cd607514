/*
 * Two boolean flags for the AI recognition area and the motion detection setting. Both default to
 * false when never set.
 */
package com.dortemex.android.business.monitor.setting.model;

import java.io.Serializable;

/**
 * 获取详细信息搜索配置
 */
public class MonitorDetailCheckConfigModel implements Serializable {
    private boolean enableAiRecogArea;
    private boolean enableMoveDetect;

    /**
     * Named with get rather than is, so code that looks for is-style boolean accessors will not
     * match these.
     */
    public boolean getEnableAiRecogArea() {
        return enableAiRecogArea;
    }

    public boolean getEnableMoveDetect() {
        return enableMoveDetect;
    }

    public void setEnableAiRecogArea(boolean enableAiRecogArea) {
        this.enableAiRecogArea = enableAiRecogArea;
    }

    public void setEnableMoveDetect(boolean enableMoveDetect) {
        this.enableMoveDetect = enableMoveDetect;
    }
}
