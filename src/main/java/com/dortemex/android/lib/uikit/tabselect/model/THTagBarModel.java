/*
 * Holds the serializable state of one tag item: its name and two independent flags, chosen and
 * enable. Both constructors start the item unchosen, and the setters change the flags with no
 * cross-checks, so a disabled item can still be marked chosen.
 */
package com.dortemex.android.lib.uikit.tabselect.model;

import java.io.Serializable;

/**
 * 标签viewModel
 */

public class THTagBarModel implements Serializable {

    /** 名称 */
    private String itemName;
    /** 选中状态（是否已经选中） */
    private boolean chosen;
    /** 可选状态（是否可选） */
    private boolean enable;

    /**
     * Defaults to selectable and unchosen. Use the two-argument form to start the item disabled.
     */
    public THTagBarModel(String itemName) {
        this.itemName = itemName;
        this.chosen = false;
        this.enable = true;
    }


    public String getItemName() {
        return itemName;
    }

    public boolean isChosen() {
        return chosen;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }


    public THTagBarModel(String itemName, boolean enable) {
        this.itemName = itemName;
        this.enable = enable;
        this.chosen = false;
    }

}
