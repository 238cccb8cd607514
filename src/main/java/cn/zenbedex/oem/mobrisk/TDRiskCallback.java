package cn.zenbedex.oem.mobrisk;

/**
 * Receives the events the risk SDK reports.
 */
public interface TDRiskCallback {
    void onEvent(String event);
}
