package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;

/**
 * 机油适配提示：文字与样式
 */
public class OilTipModel implements Serializable {

    private String content;
    private String contentColor;
    private String backgroundColor;
    private float bgTransparent;

    public String getContent() {
        return content;
    }

    public String getContentColor() {
        return contentColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public float getBgTransparent() {
        return bgTransparent;
    }

}
