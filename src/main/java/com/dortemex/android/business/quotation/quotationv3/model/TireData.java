/*
 * One tire size entry with its size text, an optional display Tag, and a flag for whether it is
 * the front tire size.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import java.io.Serializable;

public class TireData implements Serializable {
    /**
     * This is a boxed Boolean, so it can be null as well as true or false, and unboxing a null
     * into a boolean throws NullPointerException.
     */
    private Boolean frontTireSize;
    private Tag tag;
    private String tireSize;

    public Boolean getFrontTireSize() {
        return frontTireSize;
    }

    public Tag getTag() {
        return tag;
    }

    public String getTireSize() {
        return tireSize;
    }

    public void setFrontTireSize(Boolean frontTireSize) {
        this.frontTireSize = frontTireSize;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setTireSize(String tireSize) {
        this.tireSize = tireSize;
    }
}
