/*
 * Serializable data for a floating frame: a show flag, a code, an image and a jump URL, each with
 * a plain getter and setter. showFlag defaults to false and the strings to null, so a model that
 * was never filled reports false from isShowFlag.
 */
package com.dortemex.android.business.base.model;

import java.io.Serializable;

public class ShowSuspendedFrameModel implements Serializable {

    /**
     * 是否展示该弹框
     */
    private boolean showFlag;
    private String code;
    private String img;
    private String jumpUrl;

    public String getCode() {
        return code;
    }

    public String getImg() {
        return img;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

}
