package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ArriveShopListQueryInfoModel implements Serializable {

    private Boolean chosen;
    private int count;
    private String key;
    private String name;
    private String showCount;
    private ArrayList<ArriveShopListQueryTagModel> tags;

    public Boolean getChosen() {
        return chosen;
    }

    public void setChosen(Boolean chosen) {
        this.chosen = chosen;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowCount() {
        return showCount;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public ArrayList<ArriveShopListQueryTagModel> getTags() {
        return tags;
    }

    public void setTags(ArrayList<ArriveShopListQueryTagModel> tags) {
        this.tags = tags;
    }
}
