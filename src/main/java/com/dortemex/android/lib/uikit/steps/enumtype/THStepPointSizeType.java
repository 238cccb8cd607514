package com.dortemex.android.lib.uikit.steps.enumtype;

/**
 * 步骤节点尺寸：小（9dp）、大（17dp）
 */
public enum THStepPointSizeType {

    SMALL(0),LARGE(1);
    private int value;
    THStepPointSizeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
