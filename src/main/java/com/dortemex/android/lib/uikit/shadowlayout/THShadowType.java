/*
 * Two shadow colour presets with codes 0 and 1, matching the shadowType attribute that
 * THShadowLayout reads. getType returns null for any other code.
 */
package com.dortemex.android.lib.uikit.shadowlayout;

public enum THShadowType {
    SHADOW_GRAY_700(0),
    SHADOW_GRAY_400(1);

    private int value;
    THShadowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static THShadowType getType(int value) {
        if (value == 0) {
            return SHADOW_GRAY_700;
        } else if (value == 1) {
            return SHADOW_GRAY_400;
        } else {
            return null;
        }
    }
}
