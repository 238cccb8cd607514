package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * Picture notice with its link.
 */
public class HomePagePunishmentNoticePictureInformModel implements Serializable {

    private String path;
    private String link;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
