/*
 * Serializable record pairing a tire size string with an optional Tag and a front-tire flag.
 */
package com.dortemex.android.business.welcome.create.model.selectcar;

import java.io.Serializable;

public class TireData implements Serializable {
    /**
     * Refers to the Tag in this same selectcar package.
     */
    private Tag tag;

    private String tireSize;

    /**
     * Boxed Boolean: true, false, or null when never set.
     */
    private Boolean frontTireSize;

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public String getTireSize() {
        return tireSize;
    }

    public void setTireSize(String tireSize) {
        this.tireSize = tireSize;
    }

    public Boolean getFrontTireSize() {
        return frontTireSize;
    }

    public void setFrontTireSize(Boolean frontTireSize) {
        this.frontTireSize = frontTireSize;
    }
}
