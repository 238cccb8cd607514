/*
 * Carries one event in one of three shapes, one per constructor: a product or vehicle list
 * position, a scroll flag with a des value, or a cancel-focus flag. Each constructor sets only its
 * own fields and leaves the rest at their declared defaults.
 */
package com.dortemex.android.business.order.feedback.model;

import java.io.Serializable;

/**
 * Description：图片传递的model,如果需要跳转，才会有des = -1没有跳转，滑动类型只跳转，不作其他事情
 */
public class PicDataEvent implements Serializable {
    //判断是否是跳转类型activity,des = -1的时候，isScroll为false
    private boolean isScroll = false;
    private boolean cancelFocus = false;//true_取消所有焦点，false_不取消

    /**
     * Leaves isScroll and cancelFocus false and des at 0. The field initializers further down run
     * before any constructor body, so these assignments are not overwritten by their later textual
     * position.
     */
    public PicDataEvent(boolean isProduct, int parentPosition, int childPosition) {
        this.isProduct = isProduct;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
    }

    /**
     * Leaves isProduct false, both positions 0 and cancelFocus false.
     */
    public PicDataEvent(boolean isScroll, int des) {
        this.isScroll = isScroll;
        this.des = des;
    }

    /**
     * Leaves every other field at its default, with des at 0 and both positions 0.
     */
    public PicDataEvent(boolean cancelFocus) {
        this.cancelFocus = cancelFocus;
    }

    public int getDes() {
        return des;
    }

    /**
     * Defaults to 0 whenever an event is built through a constructor other than the scroll one.
     */
    private int des;

    public int getParentPosition() {
        return parentPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public boolean isProduct() {
        return isProduct;
    }

    public boolean isScroll() {
        return isScroll;
    }

    private boolean isProduct = false;//true_产品单 ，false_车型单               产品中会用到parentPosition和childPosition
    private int parentPosition = 0;//产品单的坐标 列表中的外层position
    private int childPosition = 0;//产品单的坐标 列表中的子项position            车型中只会用到parentPosition

    public boolean isCancelFocus() {
        return cancelFocus;
    }

    public void setCancelFocus(boolean cancelFocus) {
        this.cancelFocus = cancelFocus;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public void setDes(int des) {
        this.des = des;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setProduct(boolean product) {
        isProduct = product;
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
