package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * One purchase-overview figure (delivery, offer, afterSale ...).
 */
public class PurchaseSurveyModel implements Serializable {

    private String code;
    private String title;
    private int count;
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
