/*
 * Serializable bean describing one exception option with its code, level and text, plus a
 * selection flag that callers toggle; it holds no logic beyond plain getters and setters.
 */
package com.dortemex.android.platform.takephoto.model;

import java.io.Serializable;

/**
 * Description:检测轮胎异常信息
 */

public class CheckPointDetailBean implements Serializable {

    private String ExceptionCode;          //异常编码
    private String ExceptionLevel;         //异常等级
    private String ExceptionOptions;       //异常选项
    private boolean IsSelected;            //是否选中

    public String getExceptionCode() {
        return ExceptionCode;
    }

    public String getExceptionLevel() {
        return ExceptionLevel;
    }

    public String getExceptionOptions() {
        return ExceptionOptions;
    }

    /**
     * The boolean getter adds the is prefix on top of the field name IsSelected; the flag is false
     * until setIsSelected(true) is called.
     */
    public boolean isIsSelected() {
        return IsSelected;
    }

    public void setExceptionCode(String exceptionCode) {
        ExceptionCode = exceptionCode;
    }

    public void setExceptionLevel(String exceptionLevel) {
        ExceptionLevel = exceptionLevel;
    }

    public void setExceptionOptions(String exceptionOptions) {
        ExceptionOptions = exceptionOptions;
    }

    public void setIsSelected(boolean IsSelected) {
        this.IsSelected = IsSelected;
    }
}
