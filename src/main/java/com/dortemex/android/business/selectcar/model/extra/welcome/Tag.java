/*
 * Carries a display tag made of its text, a type, a text colour and a background colour, built
 * either empty or from a JSONObject.
 */
package com.dortemex.android.business.selectcar.model.extra.welcome;

import java.io.Serializable;

import org.json.JSONObject;

public class Tag implements Serializable {

    /**
     * Leaves every field null, unlike the JSON constructor.
     */
    public Tag() {}

    /**
     * Copies four string fields by key. optString gives an empty string for a missing key instead
     * of throwing, so these fields end up non-null. A null jsonObject throws NullPointerException.
     */
    public Tag(JSONObject jsonObject) {
        this.tagColor = jsonObject.optString("tagColor");
        this.type = jsonObject.optString("type");
        this.tag = jsonObject.optString("tag");
        this.tagBackGroundColor = jsonObject.optString("tagBackGroundColor");

    }

    private String tagColor;
    private String type;
    private String tag;
    private String tagBackGroundColor;

    public String getTag() {
        return tag;
    }

    public String getTagBackGroundColor() {
        return tagBackGroundColor;
    }

    public String getTagColor() {
        return tagColor;
    }

    public String getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagBackGroundColor(String tagBackGroundColor) {
        this.tagBackGroundColor = tagBackGroundColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setType(String type) {
        this.type = type;
    }
}
