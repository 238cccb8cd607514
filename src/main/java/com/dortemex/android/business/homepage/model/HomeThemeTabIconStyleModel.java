/*
 * Describes one tab icon in a theme: a code and a name, plus one image URL for the normal state
 * and one for the clicked state. HomeThemeConfigModel holds a list of these.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomeThemeTabIconStyleModel implements Serializable {
    /**
     * Image for the clicked state. tabIconNormalUrl holds the image for the normal state.
     */
    private String tabIconClickUrl;
    private String tabIconCode;
    private String tabIconName;
    private String tabIconNormalUrl;

    public String getTabIconClickUrl() {
        return tabIconClickUrl;
    }

    public String getTabIconCode() {
        return tabIconCode;
    }

    public String getTabIconName() {
        return tabIconName;
    }

    public String getTabIconNormalUrl() {
        return tabIconNormalUrl;
    }

    public void setTabIconClickUrl(String tabIconClickUrl) {
        this.tabIconClickUrl = tabIconClickUrl;
    }

    public void setTabIconCode(String tabIconCode) {
        this.tabIconCode = tabIconCode;
    }

    public void setTabIconName(String tabIconName) {
        this.tabIconName = tabIconName;
    }

    public void setTabIconNormalUrl(String tabIconNormalUrl) {
        this.tabIconNormalUrl = tabIconNormalUrl;
    }
}
