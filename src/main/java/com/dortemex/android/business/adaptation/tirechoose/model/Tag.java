/*
 * Serializable tag record whose four fields (text, text color, background color, type) are all
 * Strings. It is filled either through setters after the no-argument constructor or in one step
 * from a JSONObject.
 */
package com.dortemex.android.business.adaptation.tirechoose.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Tag implements Serializable {
    private String tag;

    private String tagColor;

    private String tagBackGroundColor;

    private String type;

    public Tag() {}

    public String getTag() {
        return tag;
    }

    public String getTagColor() {
        return tagColor;
    }

    public String getTagBackGroundColor() {
        return tagBackGroundColor;
    }

    public String getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTagBackGroundColor(String tagBackGroundColor) {
        this.tagBackGroundColor = tagBackGroundColor;
    }

    /**
     * Reads each field by key with optString, so an absent key yields an empty string instead of
     * throwing. A null jsonObject throws NullPointerException on the first call. With the
     * no-argument constructor the fields instead stay null until set.
     */
    public Tag(JSONObject jsonObject){
        this.tagColor = jsonObject.optString("tagColor");
        this.type = jsonObject.optString("type");
        this.tag = jsonObject.optString("tag");
        this.tagBackGroundColor = jsonObject.optString("tagBackGroundColor");
    }
}
