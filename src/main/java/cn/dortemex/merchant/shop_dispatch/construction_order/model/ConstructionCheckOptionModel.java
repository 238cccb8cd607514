/*
 * Stores one option of a step: an id, a description, an int checkType, a checked flag, minimum and
 * maximum photo counts, a required flag, a prefix and a text value. All of them are exposed
 * through plain getters and setters.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.model;

import java.io.Serializable;

public class ConstructionCheckOptionModel implements Serializable {

    private int checkSubItemId;
    private String description;
    private int checkType;
    private boolean checked;
    /**
     * The two photo counts are set independently and stored as given; nothing here ties the
     * minimum to the maximum.
     */
    private int minPhotoNum;
    private int maxPhotoNum;
    /**
     * The field is named isRequire, but its accessors are isRequire() and setRequire. The bean
     * property is therefore require, while code that maps by field name sees isRequire.
     */
    private boolean isRequire;
    private String prefix;
    private String textValue;

    public int getCheckSubItemId() {
        return checkSubItemId;
    }

    public void setCheckSubItemId(int checkSubItemId) {
        this.checkSubItemId = checkSubItemId;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMaxPhotoNum() {
        return maxPhotoNum;
    }

    public void setMaxPhotoNum(int maxPhotoNum) {
        this.maxPhotoNum = maxPhotoNum;
    }

    public int getMinPhotoNum() {
        return minPhotoNum;
    }

    public void setMinPhotoNum(int minPhotoNum) {
        this.minPhotoNum = minPhotoNum;
    }

    public boolean isRequire() {
        return isRequire;
    }

    public void setRequire(boolean require) {
        isRequire = require;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
