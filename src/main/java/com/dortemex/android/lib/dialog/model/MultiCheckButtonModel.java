package com.dortemex.android.lib.dialog.model;

import java.io.Serializable;

/**
 * 多按钮弹框中的一个按钮：按钮编码（回调里区分点了哪个）、按钮文字、是否高亮。
 */
public class MultiCheckButtonModel implements Serializable {

    private String buttonCode;
    private String buttonName;
    private boolean needHighLight;

    public MultiCheckButtonModel() {
    }

    public MultiCheckButtonModel(String buttonCode, String buttonName, boolean needHighLight) {
        this.buttonCode = buttonCode;
        this.buttonName = buttonName;
        this.needHighLight = needHighLight;
    }

    public String getButtonCode() {
        return buttonCode;
    }

    public void setButtonCode(String buttonCode) {
        this.buttonCode = buttonCode;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public boolean isNeedHighLight() {
        return needHighLight;
    }

    public void setNeedHighLight(boolean needHighLight) {
        this.needHighLight = needHighLight;
    }
}
