package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;

public class ConstructionImgModel implements Serializable {
    private String imageUrl;

    public ConstructionImgModel() {
    }

    public ConstructionImgModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
