/*
 * Serializable description of one guiding tip: whether it is displayed, the condition code for its
 * display, its text and type, and the action type that triggers it.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineCheckGuidingTipModel implements Serializable {
    /**
     * Starts false, so a tip counts as hidden until display is set.
     */
    private boolean display;
    private String displayConditionCode;
    private String tipText;
    private String tipType;
    private String triggerActionType;

    public boolean isDisplay() {
        return display;
    }

    /**
     * Codes are plain strings and are not checked here.
     */
    public String getDisplayConditionCode() {
        return displayConditionCode;
    }

    public String getTipText() {
        return tipText;
    }

    public String getTipType() {
        return tipType;
    }

    public String getTriggerActionType() {
        return triggerActionType;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setDisplayConditionCode(String displayConditionCode) {
        this.displayConditionCode = displayConditionCode;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public void setTriggerActionType(String triggerActionType) {
        this.triggerActionType = triggerActionType;
    }
}
