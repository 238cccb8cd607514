/*
 * Holds the data for one step: its name, status, type and a selection flag, all changeable through
 * setters. It is Serializable, so all four fields, including both enums, are written with it.
 */
package com.dortemex.android.lib.uikit.steps.model;

import com.dortemex.android.lib.uikit.steps.enumtype.THStepPointStatus;
import com.dortemex.android.lib.uikit.steps.enumtype.THStepPointType;

import java.io.Serializable;

/**
 * 单个节点对应数据模型
 */
public class THStepPointModel implements Serializable {

    private String stepName;//节点名字
    private THStepPointStatus stepPointStatus;//节点状态
    private THStepPointType stepPointType;//节点类型
    private boolean isSelected;

    /**
     * A step built from only a name starts as NOT_START with type POINT; both constructors start
     * it unselected.
     */
    public THStepPointModel(String stepName) {
        this.stepName = stepName;
        this.stepPointStatus= THStepPointStatus.NOT_START;
        this.stepPointType = THStepPointType.POINT;
        this.isSelected = false;
    }

    /**
     * Status and type are stored as given, so passing null leaves them null.
     */
    public THStepPointModel(String stepName, THStepPointStatus stepPointStatus,THStepPointType stepPointType) {
        this.stepName = stepName;
        this.stepPointStatus = stepPointStatus;
        this.stepPointType = stepPointType;
        this.isSelected = false;
    }

    public String getStepName() {
        return stepName;
    }

    public THStepPointStatus getStepPointStatus() {
        return stepPointStatus;
    }

    public THStepPointType getStepPointType() {
        return stepPointType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public void setStepPointStatus(THStepPointStatus stepPointStatus) {
        this.stepPointStatus = stepPointStatus;
    }

    public void setStepPointType(THStepPointType stepPointType) {
        this.stepPointType = stepPointType;
    }
}
