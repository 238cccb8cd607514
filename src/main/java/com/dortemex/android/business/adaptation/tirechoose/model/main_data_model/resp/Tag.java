/*
 * Holds one tag as four strings: the tag text, its background and text colours, and a type. Each
 * string is null until it is set.
 */
package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp;

import java.io.Serializable;

public class Tag implements Serializable {
    private String tag;

    private String tagBackGroundColor;

    private String tagColor;

    /**
     * Type is a String here, while CommonTagList keeps its tagType as an int, so comparing the two
     * needs a conversion.
     */
    private String type;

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
