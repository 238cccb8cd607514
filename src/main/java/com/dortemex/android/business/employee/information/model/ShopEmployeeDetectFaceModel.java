package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

/**
 * Result of face detection on a photo: the faces found and the picture size.
 */
public class ShopEmployeeDetectFaceModel implements Serializable {

    private List<FaceInfosModel> faceInfos;
    private int imageWidth;
    private int imageHeight;

    public List<FaceInfosModel> getFaceInfos() {
        return faceInfos;
    }

    public void setFaceInfos(List<FaceInfosModel> faceInfos) {
        this.faceInfos = faceInfos;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
