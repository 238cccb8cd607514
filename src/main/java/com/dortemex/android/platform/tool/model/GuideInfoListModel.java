/*
 * Serializable holder that pairs an integer guide id with a list of GuideModel entries, exposed
 * only through getters and setters.
 */
package com.dortemex.android.platform.tool.model;

import java.io.Serializable;
import java.util.List;

public class GuideInfoListModel implements Serializable {
    private int guideId;
    private List<GuideModel> guideList;

    public int getGuideId() {
        return guideId;
    }

    public List<GuideModel> getGuideList() {
        return guideList;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public void setGuideList(List<GuideModel> guideList) {
        this.guideList = guideList;
    }
}
