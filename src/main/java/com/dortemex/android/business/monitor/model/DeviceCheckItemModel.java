/*
 * Holds one check item from a device check: String fields taken from the data, plus two booleans
 * for selection and for a local in-progress state. Only getLocalCheckType has logic. It overrides
 * the stored check type for one function code and otherwise returns the stored type unchanged.
 * Both booleans default to false and change only through their setters.
 */
package com.dortemex.android.business.monitor.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 车检检测项
 */
public class DeviceCheckItemModel implements Serializable {

    private String checkStatus;
    private String checkType;
    private String functionCode;
    private String functionName;
    private String projectCode;
    private boolean isCheck;
    private String tips;
    private String exceptionBlock;
    private boolean isCheckIngLocal; //本地模拟检测中状态，loading

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getExceptionBlock() {
        return exceptionBlock;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public String getFunctionName() {
        return functionName;
    }

    /**
     * Uses TextUtils.equals, which treats two nulls as equal and does not throw on null, so a null
     * functionCode simply falls through to the stored type. Example: functionCode "BDHF_FBL" with
     * checkType "1" yields "2"; any other code with checkType "1" yields "1"; and a null checkType
     * with another code yields null.
     */
    public String getLocalCheckType() {
        if (TextUtils.equals(functionCode, "BDHF_FBL")) {
            return "2"; //该检测项固定使用类型2
        }
        return checkType;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getTips() {
        return tips;
    }

    /**
     * The getter is named isCheck and the setter setCheck, so bean tools that pair boolean
     * accessors by name see a property called check, not isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public boolean isCheckIngLocal() {
        return isCheckIngLocal;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCheckIngLocal(boolean checkIngLocal) {
        isCheckIngLocal = checkIngLocal;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setExceptionBlock(String exceptionBlock) {
        this.exceptionBlock = exceptionBlock;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
