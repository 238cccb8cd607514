/*
 * Carries the result of a plate check: a warning flag, plus a recommended plate and plate type to
 * offer when the flag is set. It is a plain bean with no logic.
 */
package com.dortemex.android.business.base.model.checkcar;

import java.io.Serializable;

public class CarPlateAbnormalWarnModel implements Serializable {

    /**
     * WarnStatus : true
     * RecommendCarPlate :
     * RecommendCarPlateType : 01(大写)
     */

    private boolean warnStatus;
    /**
     * The sample shows this can arrive empty, so a true warnStatus alone does not mean a
     * recommendation is present.
     */
    private String recommendCarPlate;
    private String recommendCarPlateType;

    public String getRecommendCarPlate() {
        return recommendCarPlate;
    }

    public String getRecommendCarPlateType() {
        return recommendCarPlateType;
    }

    public boolean isWarnStatus() {
        return warnStatus;
    }

    public void setRecommendCarPlate(String recommendCarPlate) {
        this.recommendCarPlate = recommendCarPlate;
    }

    public void setRecommendCarPlateType(String recommendCarPlateType) {
        this.recommendCarPlateType = recommendCarPlateType;
    }

    public void setWarnStatus(boolean warnStatus) {
        this.warnStatus = warnStatus;
    }
}
