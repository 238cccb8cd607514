package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;
import java.util.List;

/**
 * A file field of a task (type 3 images, 4 files) with its display order.
 */
public class TaskViewFileModel implements Serializable {

    private int type;
    private String fieldName;
    private List<TaskFileInfo> fieldValue;
    private int orderNo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public List<TaskFileInfo> getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(List<TaskFileInfo> fieldValue) {
        this.fieldValue = fieldValue;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
}
