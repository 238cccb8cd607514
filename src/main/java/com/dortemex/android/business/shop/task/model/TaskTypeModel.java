package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;

/**
 * A task type (or fixed tag) offered by the task filter; select holds whether it is chosen.
 */
public class TaskTypeModel implements Serializable {

    private String secondaryClassification;
    private boolean select;

    public TaskTypeModel() {
    }

    public TaskTypeModel(String secondaryClassification) {
        this.secondaryClassification = secondaryClassification;
    }

    public String getSecondaryClassification() {
        return secondaryClassification;
    }

    public void setSecondaryClassification(String secondaryClassification) {
        this.secondaryClassification = secondaryClassification;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
