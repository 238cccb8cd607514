/*
 * Defines int codes for whether an item is selectable: 1 yes, 2 no.
 */
package com.dortemex.android.business.checkcar.constant;

public @interface CanChooseStatus {
    /**
     * 可选
     */
    int SELECTABLE = 1;

    /**
     * 不可选
     */
    int NON_SELECTABLE = 2;
}
