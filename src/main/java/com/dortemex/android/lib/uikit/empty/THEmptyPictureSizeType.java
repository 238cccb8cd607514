/*
 * Maps the integer picture-size attribute to FULL or HALF. getType returns null for anything but 0
 * or 1, and setPictureSize ignores a null size.
 */
package com.dortemex.android.lib.uikit.empty;

public enum THEmptyPictureSizeType {
    FULL(0),
    HALF(1);


    THEmptyPictureSizeType(int value) {
        this.value = value;
    }

    /**
     * 取值
     */
    private int value;

    /**
     * 获取图片尺寸枚举量
     */
    public static THEmptyPictureSizeType getType(int sizeType) {
        if (sizeType == 0) {
            return FULL;
        } else if (sizeType == 1) {
            return HALF;
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}
