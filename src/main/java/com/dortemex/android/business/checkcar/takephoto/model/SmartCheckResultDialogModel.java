package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;

public class SmartCheckResultDialogModel implements Serializable {
    private String title;
    private String text;
    private String picture;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
