/*
 * Enumerates the two content alignments, left and right, each carrying an int code that getType
 * maps back to its constant.
 */
package com.dortemex.android.lib.uikit.input.enumtype;

public enum THInputContentAlignmentType {
    /**
     * 左对齐
     */
    LEFT(0),
    /**
     * 右对齐
     */
    RIGHT(1);


    private int value;

    THInputContentAlignmentType(int value) {
        this.value = value;
    }

    /**
     * 获得枚举类型
     *
     * @param value value
     * @return THInputContentAlignmentType
     */
    public static THInputContentAlignmentType getType(int value) {
        switch (value) {
            case 0:
                return THInputContentAlignmentType.LEFT;
            case 1:
                return THInputContentAlignmentType.RIGHT;
            // Codes other than 0 and 1 return null, so callers must check the result before using
            // it.
            default:
                return null;
        }
    }

    public int getValue() {
        return value;
    }
}
