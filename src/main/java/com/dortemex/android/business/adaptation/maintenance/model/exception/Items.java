/*
 * Serializable leaf entry of a RecItems list, with a package name, a package type and flags for
 * urgency, selection and power. Selecting or unselecting reports a click event through
 * SensorBuryData before the flag is stored.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exception;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.Serializable;

public class Items implements Serializable {

    private String packageName;
    private String packageType;
    private boolean isUrgency;
    private boolean isSelected;
    private boolean power;

    /**
     * Builds a one-entry JSON object whose key is a fixed prefix plus packageName and whose value
     * is one of two fixed texts for checked or unchecked. It then sends the object as a click
     * event, and any exception is swallowed so that reporting cannot stop the selection change.
     */
    private void uploadBuryData(boolean isSelected) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("换" + packageName, isSelected ? "勾选" : "取消勾选");
            SensorBuryData.trackClickElement("a17.b670.c861.clickElement", "repair_dialog_exception_rec_check_click", "/fit/maintainList/repairAlertView", JSON.toJSONString(jsonObject), "clickElement");
        } catch (Exception e) {
            // ignore
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageType() {
        return packageType;
    }

    public boolean getPower() {
        return power;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isUrgency() {
        return isUrgency;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    /**
     * Reports on every call, even when the value is unchanged; RecItems reaches this once per
     * child when a selection cascades.
     */
    public void setSelected(boolean selected) {
        uploadBuryData(selected);
        isSelected = selected;
    }

    public void setUrgency(boolean urgency) {
        isUrgency = urgency;
    }
}
