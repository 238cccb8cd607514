package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;

public class ConstructionImgVideoModel implements Serializable {
    private int type;
    private String objUrl;
    private String videoFirstImageUrl;

    public ConstructionImgVideoModel() {
    }

    /** A picture (type 0) or a video (type 1) with the url of its first frame. */
    public ConstructionImgVideoModel(String objUrl, int type, String videoFirstImageUrl) {
        this.objUrl = objUrl;
        this.type = type;
        this.videoFirstImageUrl = videoFirstImageUrl;
    }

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
