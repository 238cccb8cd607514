package com.dortemex.mpos.service.pollingservice;

/**
 * A named background service that runs a task again and again at a fixed interval.
 */
public interface PollingService {

    /**
     * Runs the task now and then every interval milliseconds until endPolling.
     */
    void startPolling(Runnable runnable, long interval);

    void endPolling(Runnable runnable);

    PollingService setServiceName(String serviceName);

    String getServiceName();
}
