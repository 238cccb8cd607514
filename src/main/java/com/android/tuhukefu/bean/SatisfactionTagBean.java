package com.android.tuhukefu.bean;

import java.io.Serializable;

public class SatisfactionTagBean implements Serializable {

    private String tag;
    private boolean selected;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
