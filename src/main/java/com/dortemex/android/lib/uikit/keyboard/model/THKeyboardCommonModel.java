/*
 * Holds one key's display text, view type and enabled and visible flags. THKeyboardCommonAdapter
 * reads them to choose a layout and to style the key.
 */
package com.dortemex.android.lib.uikit.keyboard.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class THKeyboardCommonModel implements Serializable, MultiItemEntity {
    private String showText;
    /**
     * Returned as the list item type, so it picks the adapter layout: 0 number, 1–2 letter, 3
     * delete, 4–5 confirm. The one-argument constructor leaves it at 0.
     */
    private int type;
    /**
     * No constructor sets this, so a key becomes disabled only through setEnable(false).
     */
    private boolean enable = true;
    private boolean visible = true;

    @Override
    public int getListItemType() {
        return type;
    }

    public THKeyboardCommonModel(String showText) {
        this.showText = showText;
    }

    public THKeyboardCommonModel(String showText, int type) {
        this.showText = showText;
        this.type = type;
    }

    public THKeyboardCommonModel(String showText, int type, boolean visible) {
        this.showText = showText;
        this.type = type;
        this.visible = visible;
    }

    public String getShowText() {
        return showText;
    }

    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
