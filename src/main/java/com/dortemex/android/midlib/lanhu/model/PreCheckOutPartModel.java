/*
 * Holds one exterior part entry for a check: its name, a count, a photo reference and a state
 * code, each read or written directly by plain accessors.
 */
package com.dortemex.android.midlib.lanhu.model;

import java.io.Serializable;

public class PreCheckOutPartModel implements Serializable {

    private String partName;
    private int partNum;
    private String partPhoto;
    private int state;// 0:默认状态，无明显问题 1:有问题 （有划痕，有磕碰，有裂痕，轮胎磨坏，其它，经常摆放）

    public PreCheckOutPartModel() {
    }

    public PreCheckOutPartModel(String partName, String partPhoto) {
        this.partName = partName;
        this.partPhoto = partPhoto;
    }

    /**
     * Sets only the photo, so partName stays null and partNum and state stay 0.
     */
    public PreCheckOutPartModel(String partPhoto) {
        this.partPhoto = partPhoto;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public int getPartNum() {
        return partNum;
    }

    public void setPartNum(int partNum) {
        this.partNum = partNum;
    }

    public String getPartPhoto() {
        return partPhoto;
    }

    public void setPartPhoto(String partPhoto) {
        this.partPhoto = partPhoto;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
