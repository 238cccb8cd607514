/*
 * Records one processing step and its message for reporting. It can also carry the package
 * concerned, the project name and a retry count. All three constructors set step and message. They
 * differ in whether they also set commonPackageInfo or retryTime, and the remaining fields are
 * filled through setters.
 */
package com.dortemex.rn.report.reportBean;

import java.io.Serializable;

/**
 * 所有需要记录和上报的处理信息
 */
public class ProcessMessageBean implements Serializable {
    /**
     * 处理步骤名
     */
    private String step;
    /**
     * 处理信息内容
     */
    private String message;
    /**
     * 工程名
     */
    private String engineerStatus;

    /**
     * Null unless it is passed to the three-argument constructor or to setCommonPackageInfo. The
     * reference is shared, so later changes to that CommonPackageInfo show here.
     */
    private CommonPackageInfo commonPackageInfo;
    /**
     * 重试次数
     */
    private int retryTime;


    /**
     * 处理步骤信息
     *
     * @param step    处理步骤
     * @param message 处理信息
     */
    public ProcessMessageBean(String step, String message) {
        // retryTime stays 0, while commonPackageInfo and engineerStatus stay null.
        this.step = step;
        this.message = message;
    }

    public CommonPackageInfo getCommonPackageInfo() {
        return commonPackageInfo;
    }

    public String getEngineerStatus() {
        return engineerStatus;
    }

    public String getMessage() {
        return message;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public String getStep() {
        return step;
    }

    public void setCommonPackageInfo(CommonPackageInfo commonPackageInfo) {
        this.commonPackageInfo = commonPackageInfo;
    }

    /**
     * No constructor takes engineerStatus, so this setter is the only way to set it.
     */
    public void setEngineerStatus(String engineerStatus) {
        this.engineerStatus = engineerStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * retryTime stays 0 and engineerStatus null with this constructor.
     */
    public ProcessMessageBean(String step, String message, CommonPackageInfo commonPackageInfo) {
        this.step = step;
        this.message = message;
        this.commonPackageInfo = commonPackageInfo;
    }

    /**
     * commonPackageInfo stays null here. Passing 2, for example, records the step with a retry
     * count of 2.
     */
    public ProcessMessageBean(String step, String message, int retryTime) {
        this.step = step;
        this.message = message;
        this.retryTime = retryTime;
    }
}
