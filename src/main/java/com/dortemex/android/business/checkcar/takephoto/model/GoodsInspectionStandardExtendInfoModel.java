/*
 * Serializable bundle of extra settings for an inspection standard. It holds an entrance text,
 * example image URLs plus a separate count, and a map of string parameters.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GoodsInspectionStandardExtendInfoModel implements Serializable {
    private String entranceText;
    /**
     * Stored apart from exampleImgUrl, with a default of 0. Nothing here keeps this count equal to
     * the list size; for example, it can read 3 while the list holds 2 URLs.
     */
    private int exampleImgCount;
    private List<String> exampleImgUrl;
    /**
     * This map is null until set, and the getter returns the same map reference, so edits through
     * it change this object.
     */
    private Map<String, String> params;

    public String getEntranceText() {
        return entranceText;
    }

    public int getExampleImgCount() {
        return exampleImgCount;
    }

    public List<String> getExampleImgUrl() {
        return exampleImgUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setEntranceText(String entranceText) {
        this.entranceText = entranceText;
    }

    public void setExampleImgCount(int exampleImgCount) {
        this.exampleImgCount = exampleImgCount;
    }

    public void setExampleImgUrl(List<String> exampleImgUrl) {
        this.exampleImgUrl = exampleImgUrl;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
