/*
 * Holds one TTI report: validity, page URL, load time, duration, module type, reason, detail text
 * and an extra JSON object, each read and written through a plain getter and setter with no
 * checks.
 */
package com.dortemex.tti;

import org.json.JSONObject;

public class TtiReportBean {
    //是否有效
    private boolean valid;
    //页面地址
    private String pageUrl;
    //加载时间
    private long loadTime;
    //耗时
    private long duration;
    //模块类型
    private String moduleType;
    //原因
    private String reason;
    //详情
    private String detailInfo;


    //扩展存放JSONObject
    private JSONObject extra;



    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Returns the stored JSONObject itself, so edits made through it show up in this bean.
     */
    public JSONObject getExtra() {
        return extra;
    }

    /**
     * Keeps the reference it is given; null is accepted and simply stored.
     */
    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }
}
