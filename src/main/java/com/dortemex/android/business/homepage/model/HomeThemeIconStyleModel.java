package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * Themed icon of a tool slot.
 */
public class HomeThemeIconStyleModel implements Serializable {

    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
