package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;

/**
 * A text field of a task (type 1 single line, 2 multi line, 6 link) with its display order.
 */
public class TaskViewTextModel implements Serializable {

    private int type;
    private String fieldName;
    private String fieldValue;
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

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
}
