/*
 * Serializable result of a quality dispatch lookup: two display flags and a list of
 * QualityDispatchModel employees. Flags default to false and the list to null.
 */
package com.dortemex.android.business.checkcar.threecheck.model;

import java.io.Serializable;
import java.util.List;

/**
 * 质检派工信息
 */

public class QualityDispatchModelV3 implements Serializable {
    /**
     * 是否有拿到执照
     */
    private boolean qualificationSwitch;
    /**
     * 是否显示路试的文案
     */
    private boolean showRoadTestTips;
    /**
     * The list is returned by reference, can be null, and is never copied or sorted here.
     */
    private List<QualityDispatchModel> employeeList;

    public List<QualityDispatchModel> getEmployeeList() {
        return employeeList;
    }

    public boolean isQualificationSwitch() {
        return qualificationSwitch;
    }

    public boolean isShowRoadTestTips() {
        return showRoadTestTips;
    }

    public void setEmployeeList(List<QualityDispatchModel> employeeList) {
        this.employeeList = employeeList;
    }

    public void setQualificationSwitch(boolean qualificationSwitch) {
        this.qualificationSwitch = qualificationSwitch;
    }

    public void setShowRoadTestTips(boolean showRoadTestTips) {
        this.showRoadTestTips = showRoadTestTips;
    }
}
