/*
 * Holds one storage-battery check result as a serializable bean. Every reading is kept as a
 * string, and only the check status is numeric. A single derived getter turns that status into a
 * normal or abnormal flag.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

/**
 * The class implements Serializable, so renaming, retyping or removing a field changes the
 * serialized form that existing instances were written with.
 */
public class OnlineCheckStorageBatteryResultModel implements Serializable {
    private String scanCode;
    private String batteryLifeStatus;
    private String batteryLifeValue;
    private String batteryOhm;
    private String batteryPower;
    private String bootAbilityStandard;
    private String bootAbilityValue;
    private String bootVoltage;
    /**
     * This numeric status is the only field that getCheckIsNormalStatus reads. Because it is a
     * primitive, it defaults to 0 until it is set.
     */
    private int checkStatus;
    private String errorExplanation;
    private String suggestion;

    public String getScanCode() {
        return scanCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public String getBatteryLifeStatus() {
        return batteryLifeStatus;
    }

    public void setBatteryLifeStatus(String batteryLifeStatus) {
        this.batteryLifeStatus = batteryLifeStatus;
    }

    public String getBatteryLifeValue() {
        return batteryLifeValue;
    }

    public void setBatteryLifeValue(String batteryLifeValue) {
        this.batteryLifeValue = batteryLifeValue;
    }

    public String getBatteryOhm() {
        return batteryOhm;
    }

    public void setBatteryOhm(String batteryOhm) {
        this.batteryOhm = batteryOhm;
    }

    public String getBatteryPower() {
        return batteryPower;
    }

    public void setBatteryPower(String batteryPower) {
        this.batteryPower = batteryPower;
    }

    public String getBootAbilityStandard() {
        return bootAbilityStandard;
    }

    public void setBootAbilityStandard(String bootAbilityStandard) {
        this.bootAbilityStandard = bootAbilityStandard;
    }

    public String getBootAbilityValue() {
        return bootAbilityValue;
    }

    public void setBootAbilityValue(String bootAbilityValue) {
        this.bootAbilityValue = bootAbilityValue;
    }

    public String getBootVoltage() {
        return bootVoltage;
    }

    public void setBootVoltage(String bootVoltage) {
        this.bootVoltage = bootVoltage;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getErrorExplanation() {
        return errorExplanation;
    }

    public void setErrorExplanation(String errorExplanation) {
        this.errorExplanation = errorExplanation;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    /**
     * The result counts as normal only when checkStatus is exactly 0, and any other value means
     * abnormal. A model that is built without setting the status therefore reports normal.
     */
    public boolean getCheckIsNormalStatus() {
        return checkStatus == 0;
    }
}
