package com.dortemex.android.business.selectcar.model.extra.welcome;

import java.io.Serializable;

public class TireData implements Serializable {

    private Tag tag;
    private String tireSize;
    private String title;

    public TireData() {
    }

    public TireData(String title) {
        this.title = title;
    }


    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public String getTireSize() {
        return tireSize;
    }

    public void setTireSize(String tireSize) {
        this.tireSize = tireSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
