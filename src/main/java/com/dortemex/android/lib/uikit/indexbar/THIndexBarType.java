/*
 * Names the two row-height sizes of the index bar and maps the sizeType attribute's integer to
 * them.
 */
package com.dortemex.android.lib.uikit.indexbar;

/**
 * 索引组件尺寸类型：LARGE 每项高度20dp，SMALL 每项高度16dp
 */
public enum THIndexBarType {

    LARGE(0), SMALL(1);

    private int value;

    THIndexBarType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown integers give null.
     */
    public static THIndexBarType getType(int value) {
        if (value == 0) {
            return LARGE;
        }
        else if (value == 1) {
            return SMALL;
        }
        else {
            return null;
        }
    }
}
