/*
 * Holds header styling for a home theme: a background colour string, a theme name and a background
 * image URL, all stored as given.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomeThemeHeaderStyleModel implements Serializable {
    private String bgColor;
    /**
     * Null until set. Nothing here limits it to the two listed values.
     */
    private String theme; // 白色 WHITE    黑色 BLACK
    private String bgImgUrl;  // 顶部背景图

    public String getBgColor() {
        return bgColor;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getTheme() {
        return theme;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
