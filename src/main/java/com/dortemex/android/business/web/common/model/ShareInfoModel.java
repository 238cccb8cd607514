package com.dortemex.android.business.web.common.model;

import java.io.Serializable;

/**
 * Share parameters a web page hands to the app: text, image path, link and mini-program target.
 */
public class ShareInfoModel implements Serializable {

    private String title;
    private String description;
    private String largeImage;
    private String miniGramId;
    private String targetUrl;
    private String miniProgramPath;
    private int miniProgramType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }

    public String getMiniGramId() {
        return miniGramId;
    }

    public void setMiniGramId(String miniGramId) {
        this.miniGramId = miniGramId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }
}
