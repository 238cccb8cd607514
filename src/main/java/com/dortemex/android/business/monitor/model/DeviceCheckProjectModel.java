/*
 * Holds one check project, its name and code, together with the list of DeviceCheckItemModel
 * entries under it, using plain accessors. The list is stored and returned by reference and stays
 * null if never set.
 */
package com.dortemex.android.business.monitor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 车检项目及其检测项
 */
public class DeviceCheckProjectModel implements Serializable {

    private String checkProjectName;
    /**
     * Stored separately from the projectCode on each item; nothing here keeps the two equal.
     */
    private String projectCode;
    private List<DeviceCheckItemModel> checkFunctionList;

    public List<DeviceCheckItemModel> getCheckFunctionList() {
        return checkFunctionList;
    }

    public String getCheckProjectName() {
        return checkProjectName;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setCheckFunctionList(List<DeviceCheckItemModel> checkFunctionList) {
        this.checkFunctionList = checkFunctionList;
    }

    public void setCheckProjectName(String checkProjectName) {
        this.checkProjectName = checkProjectName;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }
}
