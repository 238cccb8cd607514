package com.dortemex.android.business.employee.personal.model;

import java.io.Serializable;

/**
 * Answer to a low-voltage licence OCR request: the job id to poll and how often and how many times to poll.
 */
public class OcrVoltageInfoModel implements Serializable {

    private int retryCount;
    private int retryInterval;
    private String iotBizId;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public String getIotBizId() {
        return iotBizId;
    }

    public void setIotBizId(String iotBizId) {
        this.iotBizId = iotBizId;
    }
}
