/*
 * Serializable holder of two boolean flags and a start date kept as an int, read and written by
 * plain accessors.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * 技师灰度信息
 */
public class HomePagePerformanceGreyInfoModel implements Serializable {

    /**
     * An int, not a date type; this class does not show how the value encodes a date.
     */
    private int greyStartDate;
    private boolean openGrey;
    private boolean techOpenGery;

    public int getGreyStartDate() {
        return greyStartDate;
    }

    public boolean isOpenGrey() {
        return openGrey;
    }

    public boolean isTechOpenGery() {
        return techOpenGery;
    }

    public void setGreyStartDate(int greyStartDate) {
        this.greyStartDate = greyStartDate;
    }

    public void setOpenGrey(boolean openGrey) {
        this.openGrey = openGrey;
    }

    public void setTechOpenGery(boolean techOpenGery) {
        this.techOpenGery = techOpenGery;
    }
}
