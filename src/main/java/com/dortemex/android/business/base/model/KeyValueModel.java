package com.dortemex.android.business.base.model;

import java.io.Serializable;

/**
 * A titled line of a notice popup: the key is the caption, the value the text shown under it.
 */
public class KeyValueModel implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
