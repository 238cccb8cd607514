package com.dortemex.android.business.checkcar.threecheck.model;

import java.io.Serializable;

public class ThreeCheckStatisticsModel implements Serializable {
    private int normal;
    private int abnormal;
    private int noNeed;

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(int abnormal) {
        this.abnormal = abnormal;
    }

    public int getNoNeed() {
        return noNeed;
    }

    public void setNoNeed(int noNeed) {
        this.noNeed = noNeed;
    }
}
