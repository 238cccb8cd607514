package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

public class MiniProgramQRCodeModel implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
