/*
 * Maps the orientation codes 0 and 1 to vertical and horizontal, and getValue returns the code.
 */
package com.dortemex.android.lib.uikit.steps.enumtype;

/**
 * 步骤节点排列方向
 * 0:竖直
 * 1:水平
 */
public enum THStepPointOrientationType {

    VERTICAL(0),HORIZONTAL(1);
    private int value;
    THStepPointOrientationType(int value) {
        this.value = value;
    }

    /**
     * Any code other than 0 or 1 gives null.
     */
    public static THStepPointOrientationType getType(int value) {
        if (value == 0){
            return VERTICAL;
        }else if(value == 1){
            return HORIZONTAL;
        }
        return null;
    }

    public int getValue() {
        return value;
    }

}
