/*
 * Mutable holder pairing a biz string with a version string; both start null until their setters
 * run.
 */
package com.dortemex.android.lib.dt.crash;

public class BizInfo {
    private String biz;

    private String version;

    public String getBiz() {
        return biz;
    }

    public String getVersion() {
        return version;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
