/*
 * Serializable model for one entry in a self-check image list: it holds an image URL, and the
 * addImage flag marks the entry as the add-image icon rather than a real picture.
 */
package com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model;

import java.io.Serializable;

/**
 * 自检修-图片实体
 */
public class QualitySelfCheckImage implements Serializable {

    private String  imageUrl;//图片url
    private boolean addImage;//是否是添加图片的图标

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isAddImage() {
        return addImage;
    }

    public void setAddImage(boolean addImage) {
        this.addImage = addImage;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
