/*
 * Holds one exception option of a check point: its code, option text, level and whether it is
 * selected; it is Serializable.
 */
package cn.dortemex.merchant.second_car.model;

import java.io.Serializable;

public class CheckPointDetailBean implements Serializable {
    private String ExceptionCode;
    private String ExceptionOptions;
    private String ExceptionLevel;
    /**
     * The only non-string field; it defaults to false, and its getter is named isIsSelected.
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
