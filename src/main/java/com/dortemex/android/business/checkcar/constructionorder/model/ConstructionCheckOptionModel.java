/*
 * Serializable bean for one selectable check option: its checked state, description, sub-item id,
 * type code, prefix, photo count limits, free text and required flag. All values come and go
 * through plain accessors.
 */
package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;

/**
 * 检测单option数据结构
 */
public class ConstructionCheckOptionModel implements Serializable {

    /**
     * False by default until setChecked is called.
     */
    private boolean checked;
    private String description;
    private int checkSubItemId;
    /**
     * An int code whose values are not interpreted in this class; it defaults to 0.
     */
    private int checkType;
    private String prefix;
    /**
     * Both photo limits are primitive ints that default to 0 and are stored as given, without any
     * range check.
     */
    private int minPhotoNum;
    private int maxPhotoNum;
    private String textValue;
    /**
     * The field is named isRequire, but its accessors are isRequire() and setRequire(), so
     * bean-style tools see a property named "require".
     */
    private boolean isRequire;

    public int getCheckSubItemId() {
        return checkSubItemId;
    }

    public int getCheckType() {
        return checkType;
    }

    public String getDescription() {
        return description;
    }

    public int getMaxPhotoNum() {
        return maxPhotoNum;
    }

    public int getMinPhotoNum() {
        return minPhotoNum;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getTextValue() {
        return textValue;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Returns false unless setRequire(true) was called.
     */
    public boolean isRequire() {
        return isRequire;
    }

    public void setCheckSubItemId(int checkSubItemId) {
        this.checkSubItemId = checkSubItemId;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMaxPhotoNum(int maxPhotoNum) {
        this.maxPhotoNum = maxPhotoNum;
    }

    public void setMinPhotoNum(int minPhotoNum) {
        this.minPhotoNum = minPhotoNum;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Assigns the field directly; the parameter name differs from the field, so no this. prefix is
     * needed.
     */
    public void setRequire(boolean require) {
        isRequire = require;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
