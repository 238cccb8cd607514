/*
 * Serializable bean for one exception option under a check point, carrying its code, option text
 * and level plus a selection flag. It has no logic: each accessor reads or writes its field
 * directly.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.model;

import java.io.Serializable;

public class CheckPointDetailBean implements Serializable{
    private String ExceptionCode;
    private String ExceptionOptions;
    private String ExceptionLevel;
    /**
     * Starts false on a new bean and changes only through setIsSelected.
     */
    private boolean IsSelected;

    public String getExceptionCode() {
        return ExceptionCode;
    }

    public void setExceptionCode(String exceptionCode) {
        ExceptionCode = exceptionCode;
    }

    public String getExceptionOptions() {
        return ExceptionOptions;
    }

    public void setExceptionOptions(String exceptionOptions) {
        ExceptionOptions = exceptionOptions;
    }

    public String getExceptionLevel() {
        return ExceptionLevel;
    }

    public void setExceptionLevel(String exceptionLevel) {
        ExceptionLevel = exceptionLevel;
    }

    public boolean isIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        IsSelected = isSelected;
    }
}
