package com.dortemex.android.platform.tool.model;

import java.io.Serializable;

/**
 * 引导页中的一张引导图，content 为图片地址
 */
public class GuideModel implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
