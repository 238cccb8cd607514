/*
 * Carries one error report. The error type and the caught exception are set at construction. The
 * detail message, the responsible engineer type, the list of loaded resources and the package info
 * JSON array are added afterwards through setters.
 */
package com.dortemex.rn.report.reportBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

/**
 * 处理异常信息
 */

public class ExceptionInfoBean implements Serializable {
    /**
     * 错误类型
     */
    private String errorType;
    /**
     * 异常类
     */
    private Exception exception;

    /**
     * 详细的错误信息
     */
    private String errorMessage;
    /**
     * 负责人类型
     */
    private String engineerType;

    /**
     * Null until setLoadResList is called. The caller's list reference is stored directly, so
     * later changes to that list show up here.
     */
    private List<String> loadResList;

    /**
     * Holds the org.json JSONArray reference passed to the setter, and is null until then.
     */
    private JSONArray packageInfoArray;

    /**
     * This is the only constructor, so errorMessage, engineerType, loadResList and
     * packageInfoArray all start null.
     */
    public ExceptionInfoBean(String errorType, Exception exception) {
        this.errorType = errorType;
        this.exception = exception;
    }

    public String getEngineerType() {
        return engineerType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorType() {
        return errorType;
    }

    public Exception getException() {
        return exception;
    }

    public List<String> getLoadResList() {
        return loadResList;
    }

    public JSONArray getPackageInfoArray() {
        return packageInfoArray;
    }

    public void setEngineerType(String engineerType) {
        this.engineerType = engineerType;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setLoadResList(List<String> loadResList) {
        this.loadResList = loadResList;
    }

    public void setPackageInfoArray(JSONArray packageInfoArray) {
        this.packageInfoArray = packageInfoArray;
    }
}
