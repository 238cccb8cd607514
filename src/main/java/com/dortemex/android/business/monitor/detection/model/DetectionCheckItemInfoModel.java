/*
 * Holds one entry of a detection result's item list, as String fields with plain accessors. Every
 * field, including the status and result code, is free text: no set of allowed values is enforced,
 * and an unset field reads as null. Neither equals nor hashCode is overridden, so two items
 * holding the same values are still distinct objects in collections.
 */
package com.dortemex.android.business.monitor.detection.model;

import java.io.Serializable;

/**
* 检测项目ItemModel
**/
public class DetectionCheckItemInfoModel implements Serializable {

    private String desc;
    private String exceptionBlock;
    private String functionCode;
    private String resultCode;
    /**
     * Plain text with no constants or checks here, so any comparison against expected values is
     * left to the reader of the field.
     */
    private String status;
    private String tips;

    public String getDesc() {
        return desc;
    }

    public String getExceptionBlock() {
        return exceptionBlock;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExceptionBlock(String exceptionBlock) {
        this.exceptionBlock = exceptionBlock;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
