/*
 * Holds six strings describing one count: the raw count, a display form, an over-time description,
 * a description, a link and a unit, with a getter and setter each.
 */
package com.dortemex.android.business.homepage.model;

public class CountInfo {

    private String count;

    /**
     * Separate from count; nothing here derives one from the other, so whoever fills the object
     * must keep them in step.
     */
    private String showCount;

    private String overTimeDesc;

    private String desc;

    private String link;

    private String unit;

    public String getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getOverTimeDesc() {
        return overTimeDesc;
    }

    public String getShowCount() {
        return showCount;
    }

    public String getUnit() {
        return unit;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOverTimeDesc(String overTimeDesc) {
        this.overTimeDesc = overTimeDesc;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
