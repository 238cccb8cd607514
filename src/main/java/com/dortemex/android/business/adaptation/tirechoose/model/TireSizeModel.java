package com.dortemex.android.business.adaptation.tirechoose.model;

import java.io.Serializable;

/**
 * 车型前后轮胎规格
 */
public class TireSizeModel implements Serializable {

    private String frontTireSize;
    private String rearTireSize;
    private boolean sameSize;

    public String getFrontTireSize() {
        return frontTireSize;
    }

    public String getRearTireSize() {
        return rearTireSize;
    }

    public boolean isSameSize() {
        return sameSize;
    }

    public void setFrontTireSize(String frontTireSize) {
        this.frontTireSize = frontTireSize;
    }

    public void setRearTireSize(String rearTireSize) {
        this.rearTireSize = rearTireSize;
    }

    public void setSameSize(boolean sameSize) {
        this.sameSize = sameSize;
    }
}
