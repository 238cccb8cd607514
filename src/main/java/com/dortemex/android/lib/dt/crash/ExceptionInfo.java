/*
 * Value holder for an exception: a type string, its content text, an optional description and an
 * optional JSON payload. ExceptionInfoBuilder fills only type and content. Each constructor sets
 * just the fields it takes and leaves the rest null, and every field can be changed through its
 * setter.
 */
package com.dortemex.android.lib.dt.crash;

import org.json.JSONObject;

public class ExceptionInfo {
    private String exceptionType;
    private String exceptionDes;
    private String exceptionContent;
    private JSONObject jsonObject;

    public ExceptionInfo(String exceptionType, String exceptionContent) {
        this.exceptionType = exceptionType;
        this.exceptionContent = exceptionContent;
    }

    public String getExceptionContent() {
        return exceptionContent;
    }

    public String getExceptionDes() {
        return exceptionDes;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setExceptionContent(String exceptionContent) {
        this.exceptionContent = exceptionContent;
    }

    public void setExceptionDes(String exceptionDes) {
        this.exceptionDes = exceptionDes;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * jsonObject stays null with this form.
     */
    public ExceptionInfo(String exceptionType, String exceptionContent, String exceptionDes) {
        this.exceptionType = exceptionType;
        this.exceptionContent = exceptionContent;
        this.exceptionDes = exceptionDes;
    }
    /**
     * exceptionDes stays null with this form.
     */
    public ExceptionInfo(String exceptionType, String exceptionContent, JSONObject jsonObject) {
        this.exceptionType = exceptionType;
        this.exceptionContent = exceptionContent;
        this.jsonObject = jsonObject;
    }
    /**
     * Sets all four fields; the description comes third, after the content.
     */
    public ExceptionInfo(String exceptionType, String exceptionContent,String exceptionDes, JSONObject jsonObject) {
        this.exceptionType = exceptionType;
        this.exceptionContent = exceptionContent;
        this.jsonObject = jsonObject;
        this.exceptionDes = exceptionDes;
    }


}
