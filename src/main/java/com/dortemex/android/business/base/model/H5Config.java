/*
 * Serializable holder for a web page setting: three URL variants named release, work and UT, plus
 * a title and a needBar flag. There are only plain getters and setters; no method here picks among
 * the URLs, so callers choose which one to load. needBar defaults to false and the strings to null
 * until set.
 */
package com.dortemex.android.business.base.model;

import java.io.Serializable;

public class H5Config implements Serializable {
    private String releaseUrl;
    private String workUrl;
    private String utUrl;
    private String title;
    private boolean needBar;

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUtUrl() {
        return utUrl;
    }

    public String getWorkUrl() {
        return workUrl;
    }

    public boolean isNeedBar() {
        return needBar;
    }

    public void setNeedBar(boolean needBar) {
        this.needBar = needBar;
    }

    public void setReleaseUrl(String releaseUrl) {
        this.releaseUrl = releaseUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUtUrl(String utUrl) {
        this.utUrl = utUrl;
    }

    public void setWorkUrl(String workUrl) {
        this.workUrl = workUrl;
    }
}
