/*
 * Holds the suggested and actual construction times, both in seconds, with two status values.
 */
package com.dortemex.android.business.checkcar.wash.model;

import java.io.Serializable;

public class CarWashWorkTimeModel implements Serializable {


    /**
     * 建议施工时间（单位秒）
     */
    private Long suggestTime;

    /**
     * 实际施工时间（单位：秒）
     */
    private long totalTime;

    /**
     * 工作进展状态
     */
    private Integer workProgressStatus;
    /**
     * 实际施工状态
     */
    private int workStatus;

    /**
     * A boxed Long that can be null, which assembleWorkTime turns into null text; totalTime is
     * primitive and reads 0 when absent.
     */
    public Long getSuggestTime() {
        return suggestTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public Integer getWorkProgressStatus() {
        return workProgressStatus;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setSuggestTime(Long suggestTime) {
        this.suggestTime = suggestTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setWorkProgressStatus(Integer workProgressStatus) {
        this.workProgressStatus = workProgressStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }
}
