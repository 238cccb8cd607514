package com.dortemex.android.platform.takephoto.model;

import java.io.Serializable;

/**
 * 拍照参照图：图片地址和说明
 */
public class ExampleImageModel implements Serializable {
    private String imageUrl;
    private String imageDesc;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }
}
