/*
 * Plain data holder for one banner entry: nine fields, each with a getter and a setter and no
 * logic. Whatever is set is returned unchanged, and fields never set stay null, or 0 for the image
 * type.
 */
package com.dortemex.android.business.homepage.model;

public class BannerModel {

    private String pkid;

    private String theme;

    /**
     * As an int this reads 0 when never set, so a missing value cannot be told apart from an
     * explicit zero.
     */
    private int imgType;

    private String mainTitle;

    private String contents;

    private String imgUrl;

    private String url;

    private String action;

    private String bgColor;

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

    /**
     * Spelled getPKID while the field is pkid; setPKID uses the same upper-case form, as do getURL
     * and setURL for url, so code that finds accessors by name must use these spellings.
     */
    public String getPKID() {
        return pkid;
    }

    public String getTheme() {
        return theme;
    }

    public String getURL() {
        return url;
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

    public void setPKID(String pkid) {
        this.pkid = pkid;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
