/*
 * Holds one photo category's name and its pass flag, which getPhotoStatus reads.
 */
package com.dortemex.android.business.checkcar.wash.model;

public class CarWashPictureTypeModel {

    /**
     * 照片分类名称
     */
    private String name;
    /**
     * 照片状态(单分类) true 合格 false 不合格
     */
    private boolean photosStatus;

    public String getName() {
        return name;
    }

    /**
     * A primitive boolean, so a category whose status the server leaves out reads as false,
     * meaning failed.
     */
    public boolean getPhotosStatus() {
        return photosStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotosStatus(boolean photosStatus) {
        this.photosStatus = photosStatus;
    }
}
