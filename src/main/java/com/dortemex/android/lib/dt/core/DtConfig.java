/*
 * Fluent settings object that the caller builds and passes to DtSdk.init. init copies the identity
 * fields into its statics and passes the OOM thresholds to loadOomConfig. The constructor takes
 * only appId, and every setter returns this, so the remaining options can be chained after it.
 */
package com.dortemex.android.lib.dt.core;

import app.report.CrashReporter;

public class DtConfig {


    private boolean debug;
    private boolean enableFPS = true;
    private boolean enableSlowFunction = true;
    private boolean enableOOM;
    /**
     * This interval and the thresholds below take effect only when enableOOM is true. In that case
     * loadOomConfig copies them into OomSettings in place of the cached remote values.
     */
    private long interval = 15000L;

    private int threadThreshold = 200;
    private int fdThreshold = 1000;
    private int vssThreshold = 3650000;
    /**
     * Passed on as OomSettings.heapThreshold.
     */
    private double heapRatio = 0.9;
    private String channel;
    private String appId;
    /**
     * Starts empty so that DtSdk.init substitutes the app version code unless the caller sets one.
     */
    private String buildCode = "";

    private boolean work;//是否是测试环境生产环境;
    private boolean enableException = true;//是否启用错误收集


    /**
     * Static, so setUUid on any instance changes what every DtConfig returns from getUuid, and the
     * last call wins. DtSdk.init copies it to DeviceUtils.androidId.
     */
    private static String uuid = "";

    private CrashReporter dtHandleCallBack;

    public DtConfig(String appId) {
        this.appId = appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnableFPS() {
        return enableFPS;
    }

    public boolean isEnableSlowFunction() {
        return enableSlowFunction;
    }

    public boolean isEnableOOM() {
        return enableOOM;
    }

    public long getInterval() {
        return interval;
    }

    public int getThreadThreshold() {
        return threadThreshold;
    }

    public int getFDThreshold() {
        return fdThreshold;
    }

    public int getVSSThreshold() {
        return vssThreshold;
    }

    public double getHeapRatio() {
        return heapRatio;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isWork() {
        return work;
    }

    public boolean isEnableException() {
        return enableException;
    }


    /**
     * DtSdk.init stores this, and it can be read back later through DtSdk.getDtHandleCallBack.
     */
    public CrashReporter getdTHandleCallBack() {
        return dtHandleCallBack;
    }

    public String getUuid() {
        return uuid;
    }

    public String getBuildCode() {
        return buildCode;
    }

    public DtConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DtConfig setEnableFPS(boolean enableFPS) {
        this.enableFPS = enableFPS;
        return this;
    }

    public DtConfig setEnableSlowFunction(boolean enableSlowFunction) {
        this.enableSlowFunction = enableSlowFunction;
        return this;
    }

    public DtConfig setEnableOOM(boolean enableOOM) {
        this.enableOOM = enableOOM;
        return this;
    }

    public DtConfig setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public DtConfig setThreadThreshold(int threadThreshold) {
        this.threadThreshold = threadThreshold;
        return this;
    }

    public DtConfig setFDThreshold(int FDThreshold) {
        this.fdThreshold = FDThreshold;
        return this;
    }

    public DtConfig setVSSThreshold(int VSSThreshold) {
        this.vssThreshold = VSSThreshold;
        return this;
    }

    public DtConfig setHeapRatio(double heapRatio) {
        this.heapRatio = heapRatio;
        return this;
    }

    public DtConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public DtConfig setWork(boolean work) {
        this.work = work;
        return this;
    }

    /**
     * Passing an empty string makes init fall back to the app version code.
     */
    public DtConfig setBuildCode(String buildCode) {
        this.buildCode = buildCode;
        return this;
    }

    /**
     * Writes the shared static field, not a per-instance value.
     */
    public DtConfig setUUid(String na) {
        uuid = na;
        return this;
    }

    public DtConfig setDtHandleCallBack(CrashReporter dtHandleCallBack) {
        this.dtHandleCallBack = dtHandleCallBack;
        return this;
    }

}
