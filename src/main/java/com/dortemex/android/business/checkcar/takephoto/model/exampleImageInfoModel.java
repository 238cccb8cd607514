/*
 * Serializable group of example images under one title, with a document URL string and a list of
 * image URL strings. PreWorkGuidanceInfoModel keeps a list of these.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;
import java.util.List;

public class exampleImageInfoModel implements Serializable {
    private String docUrl;
    private String imageTitle;
    /**
     * This list is null until set, and the getter returns the stored list, not a copy.
     */
    private List<String> imageUrlList;

    public String getDocUrl() {
        return docUrl;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }
}
