/*
 * Serializable value holder for one selection box: start and end coordinates, a selected flag and
 * four corner-drag flags, read and written only through plain getters and setters.
 */
package com.dortemex.android.business.monitor.widget;

import java.io.Serializable;

/**
 * 选框的坐标和拖动状态
 */
public class BoxPointView implements Serializable {

    private int startX;//坐标x

    private int StartY;//坐标y

    private boolean isSelected;//是否选中

    /**
     * No check keeps the end point after the start point, so a box dragged up or left can hold an
     * end smaller than its start.
     */
    private int endX;//结束坐标x

    private int endY;//结束坐标y

    /**
     * The four drag flags are independent booleans, so clearing the other corners when a new drag
     * begins is up to the caller.
     */
    private boolean isDragLeftTop;//是否正在拖动左上角

    private boolean isDragLeftBottom;//是否正在拖动左下角

    private boolean isDragRightTop;//是否正在拖动右上角

    private boolean isDragRightBottom;//是否正在拖动右下角

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return StartY;
    }

    public boolean isDragLeftBottom() {
        return isDragLeftBottom;
    }

    public boolean isDragLeftTop() {
        return isDragLeftTop;
    }

    public boolean isDragRightBottom() {
        return isDragRightBottom;
    }

    public boolean isDragRightTop() {
        return isDragRightTop;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDragLeftBottom(boolean dragLeftBottom) {
        isDragLeftBottom = dragLeftBottom;
    }

    public void setDragLeftTop(boolean dragLeftTop) {
        isDragLeftTop = dragLeftTop;
    }

    public void setDragRightBottom(boolean dragRightBottom) {
        isDragRightBottom = dragRightBottom;
    }

    public void setDragRightTop(boolean dragRightTop) {
        isDragRightTop = dragRightTop;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    /**
     * Selection is stored apart from the drag flags; setting it resets no corner flag.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setStartY(int startY) {
        StartY = startY;
    }
}
