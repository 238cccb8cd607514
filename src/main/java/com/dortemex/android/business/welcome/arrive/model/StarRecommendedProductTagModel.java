/*
 * Holds the display data for one product tag: its text, an icon, colour strings for the text,
 * border and background, a type, tips, a sort number, and an extension map that can be turned into
 * JSON.
 */
package com.dortemex.android.business.welcome.arrive.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Map;

/**
 * 明星推荐tag
 */
public class StarRecommendedProductTagModel implements Serializable {

    //拓展字段
    private Map<String, String> extend;

    //tag 图标
    private String icon;

    //排序号
    private int sortOrder;

    //标签文字
    private String tag;

    //背景颜色
    private String tagBackGroundColor;

    //边线颜色
    private String tagBorderColor;

    //标签颜色
    private String tagColor;

    //类型
    private String tagType;

    //描述
    private String tips;

    /**
     * Returns the stored map itself, so edits made through it change the later output of
     * getExtendJsonString.
     */
    public Map<String, String> getExtend() {
        return extend;
    }

    /**
     * Returns an empty string for a null map and fastjson text otherwise; an empty map gives "{}".
     */
    public String getExtendJsonString() {
        if (extend == null) {
            return "";
        }

        return JSON.toJSONString(extend);
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Stored as given; the product model's setTags keeps the list in the order supplied and does
     * not sort by this value.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The colour values are kept as raw strings with no parsing and no default, unlike the group
     * model's background colour.
     */
    public String getTagBackGroundColor() {
        return tagBackGroundColor;
    }

    public String getTagBorderColor() {
        return tagBorderColor;
    }

    public String getTagColor() {
        return tagColor;
    }

    public String getTagType() {
        return tagType;
    }

    public String getTips() {
        return tips;
    }

    public void setExtend(Map<String, String> extend) {
        this.extend = extend;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagBackGroundColor(String tagBackGroundColor) {
        this.tagBackGroundColor = tagBackGroundColor;
    }

    public void setTagBorderColor(String tagBorderColor) {
        this.tagBorderColor = tagBorderColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
