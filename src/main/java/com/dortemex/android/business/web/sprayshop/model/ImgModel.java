/*
 * Serializable holder for one picture's domain, url, local path, origin and title, with plain
 * getters and setters.
 */
package com.dortemex.android.business.web.sprayshop.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Description: 图片属性模型
 */
public class ImgModel implements Serializable {
    private String DoMain;
    private String Url;
    private  String localUrl;
    private String origin;

    /**
     * The fastjson JSONField names on the two getters make serialized output use the capitalized
     * keys DoMain and Url, rather than the lowercase names fastjson would derive from the getter
     * names.
     */
    @JSONField(name = "DoMain")
    public String getDoMain() {
        return DoMain;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDoMain(String doMain) {
        this.DoMain = doMain;
    }

    @JSONField(name = "Url")
    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
}
