/*
 * Describes one flaw label: the exception option text and level plus two caller-supplied
 * positions, parentPosition and childPosition, that locate it, and a showing flag. The constructor
 * sets everything except showing.
 */
package cn.dortemex.merchant.second_car.model;

import java.io.Serializable;

public class FlawLable implements Serializable {
    private String ExceptionOptions;
    private String ExceptionLevel;
    private int parentPosition;
    private int childPosition;

    /**
     * Not set by the constructor, so it starts false until setShowing is called.
     */
    private boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public FlawLable(String ExceptionOptions, String ExceptionLevel, int parentPosition, int childPosition) {
        this.ExceptionOptions = ExceptionOptions;
        this.ExceptionLevel = ExceptionLevel;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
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

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
}
