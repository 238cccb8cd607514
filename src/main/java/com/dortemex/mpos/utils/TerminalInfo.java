package com.dortemex.mpos.utils;

/**
 * What the cashier page is told about this terminal (URL parameter "terminalInfo", JSON): the
 * platform, the payment ways it supports (comma separated), the app and payment-part versions and
 * the system version.
 */
public class TerminalInfo {

    private String platform;
    private String support;
    private String appVersion;
    private String sdkVersion;
    private String systemVersion;

    public TerminalInfo(String platform, String support, String appVersion, String sdkVersion, String systemVersion) {
        this.platform = platform;
        this.support = support;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.systemVersion = systemVersion;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }
}
