/*
 * Holds display data for one tag: its text, type, tag value and two color strings. These are
 * copied from same-named JSON keys or set directly.
 */
package product;

import org.json.JSONObject;

/**
 * 功能：产品Tag信息
 */

public class TagInfo2 {
    private String tag;
    /**
     * The colors stay as strings; nothing here parses or validates them.
     */
    private String tagBackGroundColor;
    private String tagColor;
    private String text;
    private String type;

    public TagInfo2() {
    }

    /**
     * The object must not be null. Each optString call falls back to a default for a missing key
     * instead of throwing.
     */
    public TagInfo2(JSONObject tagInfoJsonObject) {
        tagBackGroundColor = tagInfoJsonObject.optString("tagBackGroundColor");
        tagColor = tagInfoJsonObject.optString("tagColor");
        type = tagInfoJsonObject.optString("type");
        tag = tagInfoJsonObject.optString("tag");
        text = tagInfoJsonObject.optString("text");
    }

    /**
     * Returns the tag field, which is separate from text and type.
     */
    public String getTag() {
        return tag;
    }

    public String getTagBackGroundColor() {
        return tagBackGroundColor;
    }

    public String getTagColor() {
        return tagColor;
    }

    public String getText() {
        return text;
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

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
