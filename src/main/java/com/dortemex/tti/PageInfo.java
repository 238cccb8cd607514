/*
 * Plain holder for the data a page's TTI timing starts from: route url, start time, an isRn flag
 * and a ttiView count. None of the setters check their values.
 */
package com.dortemex.tti;

public class PageInfo {
    private boolean isRn;
    private String url;
    private long startTime;
    private int ttiViewCount;

    /**
     * Leaves url null, startTime 0, isRn false and ttiViewCount 0 until setters run.
     */
    public PageInfo() {
    }

    /**
     * 计时开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * ttiView达到的次数
     */
    public int getTtiViewCount() {
        return ttiViewCount;
    }

    /**
     * 跳转的路由地址
     */
    public String getUrl() {
        return url;
    }

    public boolean isRn() {
        return isRn;
    }

    public void setRn(boolean rn) {
        isRn = rn;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTtiViewCount(int ttiViewCount) {
        this.ttiViewCount = ttiViewCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * isRn stays false and ttiViewCount stays 0.
     */
    public PageInfo(String url, long startTime) {
        this.url = url;
        this.startTime = startTime;
    }

    public PageInfo(String url, long startTime, boolean rn, int ttiViewCount) {
        this.url = url;
        this.startTime = startTime;
        this.isRn = rn;
        this.ttiViewCount = ttiViewCount;
    }
}
