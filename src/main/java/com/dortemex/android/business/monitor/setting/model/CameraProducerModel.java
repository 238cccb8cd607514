package com.dortemex.android.business.monitor.setting.model;

import java.io.Serializable;

/**
 * A camera maker that can be chosen for a monitor: code and display name.
 */
public class CameraProducerModel implements Serializable {

    private String producerCode;
    private String producerName;

    public String getProducerCode() {
        return producerCode;
    }

    public void setProducerCode(String producerCode) {
        this.producerCode = producerCode;
    }

    public String getProducerName() {
        return producerName;
    }

    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }
}
