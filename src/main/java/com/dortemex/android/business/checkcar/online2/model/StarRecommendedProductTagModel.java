/*
 * Holds display data for one product tag: type, text, tips, icon, text, border and background
 * colors, a sort order and a string extension map. getExtendJsonString turns the map into a
 * fastjson string; every other member is plain storage.
 */
package com.dortemex.android.business.checkcar.online2.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Map;

/**
 * @des 摇摆卡片项目中养护项目的标签
 */
public class StarRecommendedProductTagModel implements Serializable {

    private String tagType;
    /**
     * Colors are kept as raw strings and are not parsed in this class.
     */
    private String tagBackGroundColor;
    private String icon;
    /**
     * Only stored; neither this class nor StarRecommendedProductModel sorts tags by it, so
     * ordering is left to whoever reads getTags.
     */
    private int sortOrder;
    private String tagBorderColor;
    private String tagColor;
    private String tag;
    private String tips;
    private Map<String, String> extend;

    public Map<String, String> getExtend() {
        return extend;
    }

    public String getExtendJsonString() {
        // A null map yields an empty string; a map {k=v} yields {"k":"v"}.
        if(extend == null){
            return "";
        }
        return JSON.toJSONString(extend);
    }

    public String getIcon() {
        return icon;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTag() {
        return tag;
    }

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
