package com.dortemex.android.lib.track.exposure;

import java.io.Serializable;
import java.util.Map;

/**
 * One exposed list item: its id, its position and its extra fields.
 */
public class ExposureItemEntity implements Serializable {

    private final String itemId;
    private final String itemIndex;
    private final Map<String, String> exts;

    public ExposureItemEntity(String itemId, String itemIndex, Map<String, String> exts) {
        this.itemId = itemId;
        this.itemIndex = itemIndex;
        this.exts = exts;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemIndex() {
        return itemIndex;
    }

    public Map<String, String> getExts() {
        return exts;
    }
}
