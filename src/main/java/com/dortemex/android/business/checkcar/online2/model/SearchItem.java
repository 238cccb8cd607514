/*
 * A serializable search entry made of a display name and a flag marking whether it shows an icon,
 * held in public fields.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class SearchItem implements Serializable {
    /**
     * 是否有图标
     */
    public boolean isAdded;
    /**
     * 文字名称
     */
    public String name;

    public SearchItem(boolean isAdded, String name) {
        this.isAdded = isAdded;
        this.name = name;
    }
}
