package com.dortemex.android.business.employee.carownerforhelpV2.model;

import java.io.Serializable;

/**
 * An image attached to a help post.
 */
public class CarHelpTopicImageModel implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
