/*
 * Serializable face capture settings: brightness and faceRange lists, single score and sharpness
 * ints, a preview avatar string and tips text.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

public class ShopEmployeeFaceConfigModel implements Serializable{
    /**
     * brightness and faceRange are lists of boxed Integers whose length and order are not checked
     * here. Elements may be null, and unboxing a null throws NullPointerException.
     */
    private List<Integer> brightness;
    private List<Integer> faceRange;
    private String previewAvatar;
    private int score;
    private int sharpness;
    private String tips;

    /**
     * Returns the held list itself, so a caller's changes show up in this object.
     */
    public List<Integer> getBrightness() {
        return brightness;
    }

    public List<Integer> getFaceRange() {
        return faceRange;
    }

    public String getPreviewAvatar() {
        return previewAvatar;
    }

    public int getScore() {
        return score;
    }

    public int getSharpness() {
        return sharpness;
    }

    public String getTips() {
        return tips;
    }

    public void setBrightness(List<Integer> brightness) {
        this.brightness = brightness;
    }

    public void setFaceRange(List<Integer> faceRange) {
        this.faceRange = faceRange;
    }

    public void setPreviewAvatar(String previewAvatar) {
        this.previewAvatar = previewAvatar;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
