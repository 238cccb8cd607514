/*
 * Holds one photo record as three separate strings: the URL, the image type and PKID. Each is null
 * until its setter runs, and the accessors only read or replace the field without checking or
 * changing it.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

/**
 * 到店查询保险模块
 *
 */

public class ArriveBaoXianPhotoModel implements Serializable {
//	图片url
    private String Url;
//	图片类型
    private String ImageType;

    private String PKID;

    public String getImageType() {
        return ImageType;
    }

    public String getPKID() {
        return PKID;
    }

    public String getUrl() {
        return Url;
    }

    public void setImageType(String imageType) {
        ImageType = imageType;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
