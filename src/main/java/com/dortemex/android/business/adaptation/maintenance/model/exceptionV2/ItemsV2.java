/*
 * Holds one package entry (name, type, urgency flag) plus a selection flag. Changing the selection
 * through setSelected first sends a click-tracking event through SensorBuryData and only then
 * stores the flag, so every selection change made through this class is tracked.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exceptionV2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.Serializable;

/**
 * 检测项目 -- 关联推荐 -- 套餐内项目列表项
 */
public class ItemsV2 implements Serializable {

    /**
     * packageName : 套餐二
     * packageType : P02
     * urgency : true
     */
    private boolean isSelected;
    private String packageName;
    private String packageType;
    /**
     * The boolean field is named isUrgency; its accessors are isUrgency() and setUrgency().
     */
    private boolean isUrgency;

    public String getPackageName() {
        return packageName;
    }

    public String getPackageType() {
        return packageType;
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

    public void setUrgency(boolean urgency) {
        isUrgency = urgency;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        // The event fires on each call, even when the flag already has that value.
        uploadBuryData(selected);
        isSelected = selected;
    }


    /**
     * 上传异常详情中封装项的取消勾选和勾选埋点
     */
    private void uploadBuryData(boolean selected) {
        // Any exception from building or sending the event is swallowed, so setSelected always
        // goes on to store the flag.
        try {
            JSONObject jsonObject = new JSONObject();
            // The key is "换" plus packageName, so a null name gives "换null"; the value marks
            // checked or unchecked.
            jsonObject.put("换" + packageName, selected ? "勾选" : "取消勾选");
            SensorBuryData.trackClickElement("a17.b670.c861.clickElement", "repair_dialog_exception_rec_check_click", "/fit/maintainList/repairAlertView", JSON.toJSONString(jsonObject), "clickElement");
        } catch (Exception e) {
        }
    }
}
