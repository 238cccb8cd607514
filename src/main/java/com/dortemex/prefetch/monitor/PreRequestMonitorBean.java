/*
 * Carries one monitoring event for request interception: the step reached, the prefetch
 * configuration involved and a message. It holds the PrefetchConfig by reference, so later changes
 * to that config show through getPrefetchConfig. Callers build it with the three-argument
 * constructor or fill an empty instance through setters.
 */
package com.dortemex.prefetch.monitor;

import com.dortemex.prefetch.PrefetchConfig;

import java.io.Serializable;

/**
 * 请求拦截监控
 */
@SuppressWarnings("unused")
public class PreRequestMonitorBean implements Serializable {
    /**
     * 拦截进行到的流程
     */
    private String step;

    /**
     * 拦截配置信息
     */
    private PrefetchConfig prefetchConfig;

    /**
     * 监控内容
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public PrefetchConfig getPrefetchConfig() {
        return prefetchConfig;
    }

    public String getStep() {
        return step;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrefetchConfig(PrefetchConfig prefetchConfig) {
        this.prefetchConfig = prefetchConfig;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * Leaves step, config and message null.
     */
    public PreRequestMonitorBean() {
    }

  public PreRequestMonitorBean(String step, PrefetchConfig prefetchConfig, String message) {
        this.step = step;
        this.prefetchConfig = prefetchConfig;
        this.message = message;
    }
}
