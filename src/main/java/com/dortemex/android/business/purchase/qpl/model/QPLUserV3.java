package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

/**
 * 采购人筛选项（门店员工）
 */
public class QPLUserV3 implements Serializable, Cloneable {

    private String id;
    private String employeeName;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * A copy of the item, so that a selection can be backed up and restored.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
