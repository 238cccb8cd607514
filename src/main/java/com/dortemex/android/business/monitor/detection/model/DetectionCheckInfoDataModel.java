/*
 * Holds one detection result as plain fields with getters and setters and no logic of its own.
 * Scalar values are kept as Strings, and the per-item results sit in a list of
 * DetectionCheckItemInfoModel. Setters store the passed references directly and getters hand the
 * same references back, so a list obtained from a getter is the object the model holds, and
 * changes to it show in the model. Nothing is validated, so any field reads as null until it is
 * set.
 */
package com.dortemex.android.business.monitor.detection.model;

import java.io.Serializable;
import java.util.List;

/**
 * 检测接口返回值
 **/
public class DetectionCheckInfoDataModel implements Serializable {

    private String exceptionBlock;
    private String functionName;
    private String functionTitle;
    /**
     * Kept as a String exactly as given; nothing here parses the time or checks its format.
     */
    private String lastCheckTime;
    private String projectCode;
    private String projectName;
    private String resultCode;
    /**
     * Java serialization of this object succeeds only if the assigned list and each of its
     * elements are serializable; the element type itself implements Serializable.
     */
    private List<DetectionCheckItemInfoModel> checkResultList;
    private List<String> otherInfo;

    public List<DetectionCheckItemInfoModel> getCheckResultList() {
        return checkResultList;
    }

    public String getExceptionBlock() {
        return exceptionBlock;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getFunctionTitle() {
        return functionTitle;
    }

    public String getLastCheckTime() {
        return lastCheckTime;
    }

    public List<String> getOtherInfo() {
        return otherInfo;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setCheckResultList(List<DetectionCheckItemInfoModel> checkResultList) {
        this.checkResultList = checkResultList;
    }

    public void setExceptionBlock(String exceptionBlock) {
        this.exceptionBlock = exceptionBlock;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setFunctionTitle(String functionTitle) {
        this.functionTitle = functionTitle;
    }

    public void setLastCheckTime(String lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public void setOtherInfo(List<String> otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
