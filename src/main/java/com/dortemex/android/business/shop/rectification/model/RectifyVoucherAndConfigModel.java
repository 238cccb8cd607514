/*
 * Carries a list of rectification vouchers together with shooting-time limits and a submit title
 * and description. It only stores values through plain getters and setters, so nothing checks that
 * the minimum stays at or below the maximum.
 */
package com.dortemex.android.business.shop.rectification.model;

import java.io.Serializable;
import java.util.List;

/**
 * 整改凭证，配置
 */

public class RectifyVoucherAndConfigModel implements Serializable {

    /**
     * Both limits are primitives and read 0 until set, so a caller cannot tell a missing limit
     * from an explicit zero.
     */
    private int maxShootTime;
    private int minShootTime;
    private String rectifySubmitDescription;
    private String rectifySubmitTitle;
    /**
     * Null until set. The setter stores the caller's list itself, so items added or removed there
     * also appear here.
     */
    private List<RectifyVoucherItemModel> rectifyVoucherList;

    public int getMaxShootTime() {
        return maxShootTime;
    }

    public int getMinShootTime() {
        return minShootTime;
    }

    public String getRectifySubmitDescription() {
        return rectifySubmitDescription;
    }

    public String getRectifySubmitTitle() {
        return rectifySubmitTitle;
    }

    public List<RectifyVoucherItemModel> getRectifyVoucherList() {
        return rectifyVoucherList;
    }

    public void setMaxShootTime(int maxShootTime) {
        this.maxShootTime = maxShootTime;
    }

    public void setMinShootTime(int minShootTime) {
        this.minShootTime = minShootTime;
    }

    public void setRectifySubmitDescription(String rectifySubmitDescription) {
        this.rectifySubmitDescription = rectifySubmitDescription;
    }

    public void setRectifySubmitTitle(String rectifySubmitTitle) {
        this.rectifySubmitTitle = rectifySubmitTitle;
    }

    public void setRectifyVoucherList(List<RectifyVoucherItemModel> rectifyVoucherList) {
        this.rectifyVoucherList = rectifyVoucherList;
    }
}
