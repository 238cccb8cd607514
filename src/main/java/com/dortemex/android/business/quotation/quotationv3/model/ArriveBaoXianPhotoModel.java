/*
 * Serializable holder for three strings: a URL, an image type and a PKID. Each is null until set,
 * with a plain getter and setter and no checks.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import java.io.Serializable;

public class ArriveBaoXianPhotoModel implements Serializable{

    private String Url;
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
