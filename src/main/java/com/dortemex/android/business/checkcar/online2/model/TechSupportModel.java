/*
 * Holds the text and link of a support prompt as Serializable string fields with plain accessors.
 * Only getTriggerActionType adds logic, turning a null stored value into an empty string so
 * callers can compare it without a null check.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class TechSupportModel implements Serializable{
    private String avatarUrl;
    private String buttonDesc;
    private String jumpLinkUrl;
    private String sceneName;
    private String tipDesc;

    /**
     * 触发事件类型
     */
    private String triggerActionType;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    public String getJumpLinkUrl() {
        return jumpLinkUrl;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getTipDesc() {
        return tipDesc;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc;
    }

    public void setJumpLinkUrl(String jumpLinkUrl) {
        this.jumpLinkUrl = jumpLinkUrl;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }

    /**
     * Passes a non-null default to ObjectDefaults.defaultIfNull, so this never throws and never
     * returns null; a null field yields "" while any set value is returned unchanged.
     */
    public String getTriggerActionType() {
        return (String) ObjectDefaults.defaultIfNull(triggerActionType, "");
    }

    public void setTriggerActionType(String triggerActionType) {
        this.triggerActionType = triggerActionType;
    }
}
