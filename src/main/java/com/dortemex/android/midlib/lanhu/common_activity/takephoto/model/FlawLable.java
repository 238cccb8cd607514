/*
 * Holds one flaw's option text and level together with two int positions, parentPosition and
 * childPosition, and a showing flag. The positions are stored as passed, with no range check, and
 * every field can be changed later through its setter.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.model;

import java.io.Serializable;

/**
 * 圆点的说明气泡类
 */
public class FlawLable implements Serializable{
    private String ExceptionOptions;
    private String ExceptionLevel;
    private int parentPosition;
    private int childPosition;
    /**
     * False until setShowing is called, because the constructor does not set it.
     */
    private boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Java serialization needs no no-arg constructor here, since the first non-serializable
     * superclass, Object, supplies one.
     */
    public FlawLable(String exceptionOptions, String exceptionLevel, int parentPosition, int childPosition){
        this.ExceptionOptions = exceptionOptions;
        this.ExceptionLevel = exceptionLevel;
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
