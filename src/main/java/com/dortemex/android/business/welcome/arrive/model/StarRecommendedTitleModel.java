/*
 * Holds the title bar data for a recommendation group: the title text, an icon and a background
 * colour string.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class StarRecommendedTitleModel implements Serializable {

    private String backgroundColor;
    private String icon;
    private String title;

    /**
     * There is no fallback here, so a null is returned as is, unlike the default in the group's
     * getBackgroundColor.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
