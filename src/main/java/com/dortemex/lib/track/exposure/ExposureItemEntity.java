/*
 * Serializable record of one exposed item: its id, its index as a string and an extras map, copied
 * from an ExposureItemProvider by the collector. With no equals or hashCode, list lookups compare
 * by instance.
 */
package com.dortemex.lib.track.exposure;

import java.io.Serializable;
import java.util.Map;

public class ExposureItemEntity implements Serializable{
    private String itemId;
    private String itemIndex;
    private Map<String,Object> exts;

    public ExposureItemEntity(String itemId, String itemIndex, Map<String, Object> exts) {
        this.itemId = itemId;
        this.itemIndex = itemIndex;
        this.exts = exts;
    }

    public Map<String, Object> getExts() {
        return exts;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemIndex() {
        return itemIndex;
    }

    public void setExts(Map<String, Object> exts) {
        this.exts = exts;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemIndex(String itemIndex) {
        this.itemIndex = itemIndex;
    }
}
