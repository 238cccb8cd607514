package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * One customer-service entry with its unread count.
 */
public class IMServiceModel implements Serializable {

    private String serviceCode;
    private String serviceName;
    private int count;

    public IMServiceModel() {
    }

    public IMServiceModel(String serviceName, String serviceCode, int count) {
        this.serviceName = serviceName;
        this.serviceCode = serviceCode;
        this.count = count;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
