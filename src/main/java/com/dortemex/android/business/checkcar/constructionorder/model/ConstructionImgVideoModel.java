package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;

public class ConstructionImgVideoModel implements Serializable {
    private int type;
    private String objUrl;
    private String videoFirstImageUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getObjUrl() {
        return objUrl;
    }

    public void setObjUrl(String objUrl) {
        this.objUrl = objUrl;
    }

    public String getVideoFirstImageUrl() {
        return videoFirstImageUrl;
    }

    public void setVideoFirstImageUrl(String videoFirstImageUrl) {
        this.videoFirstImageUrl = videoFirstImageUrl;
    }
}
