/*
 * Holds a serializable response with a flag for showing a tag and a URL; when the fields are not
 * set, the flag is false and the URL is null.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class NioTagResponse implements Serializable {

    private boolean showNioTag;
    private String url;

    public String getUrl() {
        return url;
    }

    public boolean isShowNioTag() {
        return showNioTag;
    }

    public void setShowNioTag(boolean showNioTag) {
        this.showNioTag = showNioTag;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
