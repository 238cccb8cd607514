package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * Text notice with its link.
 */
public class HomePagePunishmentNoticeTextInformModel implements Serializable {

    private String content;
    private String link;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
