/*
 * Mutable holder for one int list position; the no-argument constructor leaves it at 0.
 */
package com.dortemex.android.business.base.model;

/**
 * 用于列表位置点击标志位传递
 */
public class PositionModel {
    int position;

    public PositionModel() {
    }

    public PositionModel(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
