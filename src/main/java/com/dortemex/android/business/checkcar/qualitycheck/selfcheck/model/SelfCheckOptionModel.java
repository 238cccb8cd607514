/*
 * Serializable model for one choice of a self-check item, with a name, an integer value, a
 * selected flag and a need-photo flag.
 */
package com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model;

import java.io.Serializable;

/**
 * 自检修-选项
 */
public class SelfCheckOptionModel implements Serializable {
    /**
     * 选项名称
     */
    private String  name;
    /**
     * 选项值
     */
    private int     value;
    /**
     * 是否选中该选项
     */
    private boolean selected;
    /**
     * 是否拍照
     */
    private boolean needPhoto;

    public String getName() {
        return name;
    }

    public boolean getNeedPhoto() {
        return needPhoto;
    }

    /**
     * SelfCheckItemModel.initLocalData reads this flag on the item's first two options to find the
     * current choice, and copies that option's value into localCurrentRepairType.
     */
    public boolean getSelected() {
        return selected;
    }

    public int getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedPhoto(boolean needPhoto) {
        this.needPhoto = needPhoto;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
