/*
 * Holds the serializable state of one tab: a label and an optional number text. The one-argument
 * constructor leaves the number text null.
 */
package com.dortemex.android.lib.uikit.tabselect.model;

import java.io.Serializable;

/**
 * @desc 标签ViewModel
 */

public class THTabBarModel implements Serializable {

    private String itemText;
    private String itemNumberText;

    public THTabBarModel(String itemText) {
        this.itemText = itemText;
    }

    public String getItemNumberText() {
        return itemNumberText;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemNumberText(String itemNumberText) {
        this.itemNumberText = itemNumberText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    /**
     * The number text is the first argument and the label the second, the reverse of the other
     * constructor's single label argument.
     */
    public THTabBarModel(String itemNumberText, String itemText) {
        this.itemNumberText = itemNumberText;
        this.itemText = itemText;
    }
}
