package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

public class ImageSimpleModel implements Serializable {

    private String url;
    private String type;

    public ImageSimpleModel() {
    }

    public ImageSimpleModel(String url, String type) {
        this.url = url;
        this.type = type;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
