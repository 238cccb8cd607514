/*
 * Serializable tag with text, type and two colour strings, built from setters or from a JSON
 * object.
 */
package com.dortemex.android.business.welcome.create.model.selectcar;

import java.io.Serializable;

import org.json.JSONObject;

public class Tag implements Serializable {
    private String tagColor;
    private String type;
    private String tag;
    private String tagBackGroundColor;

    public String getTag() {
        return tag;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagBackGroundColor() {
        return tagBackGroundColor;
    }


    public void setTagBackGroundColor(String tagBackGroundColor) {
        this.tagBackGroundColor = tagBackGroundColor;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * optString turns each absent key into an empty string, so reading a partial object never
     * throws JSONException. A null obj throws NullPointerException.
     */
    public Tag(JSONObject obj) {
        super();
        this.tagColor = obj.optString("tagColor");
        this.type = obj.optString("type");
        this.tag = obj.optString("tag");
        this.tagBackGroundColor = obj.optString("tagBackGroundColor");
    }

    /**
     * All fields stay null until set.
     */
    public Tag() {
        super();
    }
}
