/*
 * Describes one display block with a name, a url, an image and a list of Route key-value pairs in
 * ImplementObjects, each reached through a plain getter and setter.
 */
package cn.dortemex.merchant.common.model;

import java.util.List;

public class SubBlock {

    private String DisplayName;

    private String url;

    private String DisplayImg;

    private List<Route> ImplementObjects;

    /**
     * Returns the stored list itself, so changes by the caller show up here. The list is null
     * until set.
     */
    public List<Route> getImplementObjects() {
        return ImplementObjects;
    }

    public void setImplementObjects(List<Route> implementObjects) {
        ImplementObjects = implementObjects;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayImg() {
        return DisplayImg;
    }

    public void setDisplayImg(String displayImg) {
        DisplayImg = displayImg;
    }
}
