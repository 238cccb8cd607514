/*
 * Carries the status part of an arrival detail: an int serviceStatus, a String status, closing and
 * pause reason texts, a service id and a boolean useNewCarInfoUrl flag. It only stores what
 * callers set, and nothing here ties either reason text to either status value.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveShopDetailBaseInfoModel implements Serializable {
    private String closedReason;
    private String pauseReason;
    private int serviceStatus;
    private String status;
    private String serviceId;
    /**
     * As a primitive boolean, the flag reads false when never set. Its getter uses the is prefix,
     * so the bean property name is useNewCarInfoUrl.
     */
    private boolean useNewCarInfoUrl;

    public String getClosedReason() {
        return closedReason;
    }

    public void setClosedReason(String closedReason) {
        this.closedReason = closedReason;
    }

    public String getPauseReason() {
        return pauseReason;
    }

    public void setPauseReason(String pauseReason) {
        this.pauseReason = pauseReason;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isUseNewCarInfoUrl() {
        return useNewCarInfoUrl;
    }

    public void setUseNewCarInfoUrl(boolean useNewCarInfoUrl) {
        this.useNewCarInfoUrl = useNewCarInfoUrl;
    }
}
