package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * One detected face: its box in the picture, its attributes and its quality.
 */
public class FaceInfosModel implements Serializable {

    private FaceAttributesInfoModel faceAttributesInfo;
    private FaceQualityInfo faceQualityInfo;
    private int x;
    private int y;
    private int width;
    private int height;

    public FaceAttributesInfoModel getFaceAttributesInfo() {
        return faceAttributesInfo;
    }

    public void setFaceAttributesInfo(FaceAttributesInfoModel faceAttributesInfo) {
        this.faceAttributesInfo = faceAttributesInfo;
    }

    public FaceQualityInfo getFaceQualityInfo() {
        return faceQualityInfo;
    }

    public void setFaceQualityInfo(FaceQualityInfo faceQualityInfo) {
        this.faceQualityInfo = faceQualityInfo;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
