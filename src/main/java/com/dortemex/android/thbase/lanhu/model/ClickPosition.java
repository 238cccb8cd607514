package com.dortemex.android.thbase.lanhu.model;

/**
 * 当前选中（点击）的位置，-1 表示未选中；shared between a screen and its adapter
 */
public class ClickPosition {
    private int position;

    public ClickPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
