/*
 * Carries the outcome of an AI image check: an int status, its description and a nested object of
 * collected parameters. The class only stores values; what each status number means is left to
 * callers.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineImageAiCheckResultModel implements Serializable {
    private int checkStatus;
    private String checkStatusDesc;
    /**
     * Null unless set, so callers must check it before reading its flag.
     */
    private OnlineImageAiCheckResultParamCollectModel paramCollect;

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCheckStatusDesc() {
        return checkStatusDesc;
    }

    public OnlineImageAiCheckResultParamCollectModel getParamCollect() {
        return paramCollect;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCheckStatusDesc(String checkStatusDesc) {
        this.checkStatusDesc = checkStatusDesc;
    }

    public void setParamCollect(OnlineImageAiCheckResultParamCollectModel paramCollect) {
        this.paramCollect = paramCollect;
    }
}
