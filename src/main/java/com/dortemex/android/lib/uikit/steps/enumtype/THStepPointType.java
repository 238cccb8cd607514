package com.dortemex.android.lib.uikit.steps.enumtype;

/**
 * 步骤节点样式：圆点、图标、数字
 */
public enum THStepPointType {

    POINT(0),ICON(1),NUMBER(2);
    private int value;
    THStepPointType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
