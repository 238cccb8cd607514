package com.dortemex.android.lib.uikit.steps.enumtype;

/**
 * 步骤节点状态：未开始、进行中、已完成、异常
 */
public enum THStepPointStatus {

    NOT_START(0),IN_PROGRESS(1),FINISH(2),ABNORMAL(3);
    private int value;
    THStepPointStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
