package com.dortemex.android.business.base.router.model;

import java.io.Serializable;

/**
 * The "h5Config" object in a route's JSON "params": which H5 page to open and how.
 * pageType picks special targets (qplMall, sprayWorkShop, sprayWorkTakePhoto, tuhuInsurance,
 * technicalSupport); any other value opens url in the H5 container of the route.
 */
public class H5ConfigParams implements Serializable {

    private String pageType;
    private String title;
    private boolean needBar;
    private String url;
    private String utUrl;
    private boolean externalOpen;

    public String getPageType() {
        return pageType == null ? "" : pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isNeedBar() {
        return needBar;
    }

    public void setNeedBar(boolean needBar) {
        this.needBar = needBar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUtUrl() {
        return utUrl;
    }

    public void setUtUrl(String utUrl) {
        this.utUrl = utUrl;
    }

    public boolean isExternalOpen() {
        return externalOpen;
    }

    public void setExternalOpen(boolean externalOpen) {
        this.externalOpen = externalOpen;
    }
}
