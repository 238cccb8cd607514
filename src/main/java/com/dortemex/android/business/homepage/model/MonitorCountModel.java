/*
 * Holds one monitored metric: how many occur, its display name and a status code kept as a string,
 * all through plain accessors.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * 车判指标监测，待处理和服务异常 指标数量
 */
public class MonitorCountModel implements Serializable {

    /**
     * metricsCount : 1
     * metricsName : 机油水过多
     * metricsStatus : SEVERE_FAULT
     */

    private int metricsCount;
    private String metricsName;
    /**
     * A plain string, not an enum, so any status in the data is kept as is and callers must
     * compare the text themselves.
     */
    private String metricsStatus;

    public int getMetricsCount() {
        return metricsCount;
    }

    public String getMetricsName() {
        return metricsName;
    }

    public String getMetricsStatus() {
        return metricsStatus;
    }

    public void setMetricsCount(int metricsCount) {
        this.metricsCount = metricsCount;
    }

    public void setMetricsName(String metricsName) {
        this.metricsName = metricsName;
    }

    public void setMetricsStatus(String metricsStatus) {
        this.metricsStatus = metricsStatus;
    }
}
