/*
 * Mutable holder for one banner's display data: an ID, an action, a background colour, contents, a
 * link, an image type and URL, a theme and a main title. Every field is private and has a getter
 * and a setter that copy the value.
 */
package com.dortemex.android.business.employee.exchange_gifts.model;

public class ThemeBanner {

    /**
     * PKID and URL are all-capital names, so their accessors are getPKID/getURL, and JavaBeans
     * introspection keeps the property names as "PKID" and "URL".
     */
    private String PKID;
    private String action;
    /**
     * bgColor is free text with no colour format checked here, so code that parses it must handle
     * null or malformed input.
     */
    private String bgColor;
    private String contents;
    private String URL;
    /**
     * imgType is the only int field and reads 0 when never set.
     */
    private int imgType;
    private String theme;
    private String imgUrl;
    private String mainTitle;

    public String getAction() {
        return action;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getContents() {
        return contents;
    }

    public int getImgType() {
        return imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getPKID() {
        return PKID;
    }

    public String getTheme() {
        return theme;
    }

    public String getURL() {
        return URL;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
