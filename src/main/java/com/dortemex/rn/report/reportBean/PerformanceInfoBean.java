/*
 * Times one processing step. Each constructor stamps startTime from TimeUtil.getCurrentTime().
 * Later, setEndTime stores the end point and derives useTime as the difference between the two.
 * duration is separate: the caller supplies it as the delay before the step. An optional
 * CommonPackageInfo links the timing to a package.
 */
package com.dortemex.rn.report.reportBean;

import com.dortemex.rn.report.TimeUtil;

import java.io.Serializable;

/**
 * 性能Bean 每一个被统计的处理步骤都将生成一个PerformanceInfoBean数据结构
 */
public class PerformanceInfoBean implements Serializable {
    /**
     * 处理类型
     */
    String category;
    /**
     * 开始时间点
     */
    private final long startTime;
    /**
     * 结束时间点
     */
    private long endTime;
    /**
     * 处理使用时间
     */
    private long useTime;
    /**
     * 处理延迟时间(处理步骤之前的流程时间)
     */
    long duration;

    private CommonPackageInfo commonPackageInfo;

    /**
     * duration stays 0 and commonPackageInfo null with this constructor.
     */
    public PerformanceInfoBean(String category) {
        this.category = category;
        startTime = TimeUtil.getCurrentTime();
    }

    /**
     * 计算使用时间
     */
    private void calculateUseTime() {
        // For example, a start of 1000 and an end of 1350 give 350 in TimeUtil's units. An end
        // earlier than the start gives a negative result.
        useTime = endTime - startTime;
    }

    public String getCategory() {
        return category;
    }

    public long getDuration() {
        return duration;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The end has to be set after construction, because useTime is derived only here. setUseTime
     * can overwrite the result, and a later call to setEndTime recomputes it.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        this.calculateUseTime();
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public PerformanceInfoBean(String category, long duration) {
        this.category = category;
        // The clock is read at construction, so the bean should be created when the step begins.
        this.startTime = TimeUtil.getCurrentTime();
        this.duration = duration;
    }

    public PerformanceInfoBean(String category, long duration, CommonPackageInfo commonPackageInfo) {
        this.category = category;
        this.startTime = TimeUtil.getCurrentTime();
        this.duration = duration;
        this.commonPackageInfo = commonPackageInfo;
    }
}
