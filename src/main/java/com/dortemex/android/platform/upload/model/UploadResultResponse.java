/*
 * A serializable holder for what an upload returns: a duration, a frame string, four quality-level
 * strings, a path and a default host. Each field has a plain getter and setter, except getUrl,
 * which builds its result from the host and the path.
 */
package com.dortemex.android.platform.upload.model;

import java.io.Serializable;

/**
 * 上传响应信息接收实体
 */
public class UploadResultResponse implements Serializable {
    private static final long serialVersionUID = 5007147905109889921L;

    /**
     * Declared as Number, so it can hold any numeric subtype, such as Integer or Double.
     */
    private Number duration; // 时长

    private String frame;

    private String high; // 高
    private String low; // 低
    private String path; // 上传返回的地址
    private String standard; // 标准
    private String ultra; // 最高
    private String defaultHost; // 默认域名
    private String url; // 返回文件路径

    public Number getDuration() {
        return duration;
    }

    public void setDuration(Number duration) {
        this.duration = duration;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getUltra() {
        return ultra;
    }

    public void setUltra(String ultra) {
        this.ultra = ultra;
    }

    public String getDefaultHost() {
        return defaultHost;
    }

    public void setDefaultHost(String defaultHost) {
        this.defaultHost = defaultHost;
    }

    /**
     * Joins the two strings with no separator, so "host/" plus "a.mp4" gives "host/a.mp4". A null
     * part becomes the text "null", as in "nulla.mp4".
     */
    public String getUrl() {
        return defaultHost + path;

    }

    public void setUrl(String url) {
        this.url = url;
    }
}
