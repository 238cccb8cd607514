package com.dortemex.android.business.homepage.model;

import java.util.List;
import java.io.Serializable;

/**
 * One queue filter of the dispatch card with its tags.
 */
public class HomePageQueueInfoModel implements Serializable {

    private String key;
    private boolean chosen;
    private List<HomePageQueryTagModel> tags;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean getChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public List<HomePageQueryTagModel> getTags() {
        return tags;
    }

    public void setTags(List<HomePageQueryTagModel> tags) {
        this.tags = tags;
    }
}
