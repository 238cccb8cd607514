/*
 * A display tag holding its text, text colour, background colour and type, all strings. It is
 * filled either through setters after the empty constructor, or in one step from a JSONObject.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Tag  implements Serializable  {
    private String tag;
    private String tagBackGroundColor;
    private String tagColor;
    private String type;

    public Tag(){}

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

    public Tag(JSONObject jsonObject) {
        // optString returns an empty string for a missing key, so absent fields become "" rather
        // than null; a null jsonObject throws NullPointerException.
        tagColor = jsonObject.optString("tagColor");
        type = jsonObject.optString("type");
        tag = jsonObject.optString("tag");
        tagBackGroundColor = jsonObject.optString("tagBackGroundColor");


    }
}
