/*
 * Implemented by filter panels so that callers can tell them when they are shown or hidden.
 */
package com.dortemex.android.business.shop.view;

public interface ViewVisibility {
    void show();
    void hide();
}
