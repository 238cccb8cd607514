/*
 * Serializable holder pairing a guide id with its list of ContentItem entries through plain
 * getters and setters; the list stays null until set.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

public class GuideInfoListModel implements Serializable {
    private int guideId;
    private List<ContentItem> guideList;

    public int getGuideId() {
        return guideId;
    }

    public List<ContentItem> getGuideList() {
        return guideList;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public void setGuideList(List<ContentItem> guideList) {
        this.guideList = guideList;
    }
}
