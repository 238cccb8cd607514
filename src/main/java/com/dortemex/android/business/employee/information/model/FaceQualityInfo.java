/*
 * Serializable trio of int face image metrics: brightness, score and sharpness. Unset values read
 * 0.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

public class FaceQualityInfo implements Serializable{

    private int brightness;
    /**
     * score and sharpness share their names with single ints in ShopEmployeeFaceConfigModel, where
     * brightness is a list instead.
     */
    private int score;
    private int sharpness;

    public int getBrightness() {
        return brightness;
    }

    public int getScore() {
        return score;
    }

    public int getSharpness() {
        return sharpness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }
}
