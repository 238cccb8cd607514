package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * Colours of a notice label.
 */
public class HomePageNoticeLabelStyleModel implements Serializable {

    private String backgroundColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
