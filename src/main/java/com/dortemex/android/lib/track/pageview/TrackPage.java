package com.dortemex.android.lib.track.pageview;

import android.os.Bundle;

import java.util.Map;

/**
 * The tracking facts of one page: its URL and instance id, the page it was opened from (source)
 * and the page shown before it (refer), with the intent extras of both.
 */
public class TrackPage {

    private String currentUrl;
    private String currentPageName;
    private String referUrl;
    private String referPageName;
    private String sourceUrl;
    private String pageInstanceId;
    private String sourcePageInstanceId;
    private Bundle currentBundle;
    private Bundle referBundle;
    private String virUrl;
    private String referVirUrl;
    private Map<String, Object> exts;

    public TrackPage() {
    }

    public TrackPage(String currentUrl, String currentPageName, String referUrl, String referPageName,
                     String sourceUrl, String pageInstanceId, String sourcePageInstanceId,
                     Bundle currentBundle, Bundle referBundle) {
        this.currentUrl = currentUrl;
        this.currentPageName = currentPageName;
        this.referUrl = referUrl;
        this.referPageName = referPageName;
        this.sourceUrl = sourceUrl;
        this.pageInstanceId = pageInstanceId;
        this.sourcePageInstanceId = sourcePageInstanceId;
        this.currentBundle = currentBundle;
        this.referBundle = referBundle;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getPageInstanceId() {
        return pageInstanceId;
    }

    public void setPageInstanceId(String pageInstanceId) {
        this.pageInstanceId = pageInstanceId;
    }

    public String getSourcePageInstanceId() {
        return sourcePageInstanceId;
    }

    public void setSourcePageInstanceId(String sourcePageInstanceId) {
        this.sourcePageInstanceId = sourcePageInstanceId;
    }

    public Bundle getCurrentBundle() {
        return currentBundle;
    }

    public void setCurrentBundle(Bundle currentBundle) {
        this.currentBundle = currentBundle;
    }

    public String getVirUrl() {
        return virUrl;
    }

    public String getReferVirUrl() {
        return referVirUrl;
    }

    public Map<String, Object> getExts() {
        return exts;
    }
}
