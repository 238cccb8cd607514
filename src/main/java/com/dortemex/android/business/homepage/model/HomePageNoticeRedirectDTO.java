package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * Where a notice's button leads.
 */
public class HomePageNoticeRedirectDTO implements Serializable {

    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
