/*
 * Two action-sheet layouts, LIST and GRID, each carrying an int value of 0 or 1.
 */
package com.dortemex.android.lib.uikit.actionSheet.enumtype;

public enum THActionSheetType {

    LIST(0),

    GRID(1);

    private int value;

    THActionSheetType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
