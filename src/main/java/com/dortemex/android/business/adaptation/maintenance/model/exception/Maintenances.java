/*
 * Serializable maintenance-project entry shown as list item type 0, holding abnormal items, a
 * level string and an optional DependItem. getTags interprets the level: "Urgency" or "Suggest",
 * in any case, sets the DependItem tree's urgency and, on the first such call only, a matching
 * default selection. Every selection change reports a click event and cascades through DependItem
 * to its RecItems and, where those have power, to their Items. Because getTags has these side
 * effects, the order in which level, dependItem and getTags are set and called decides the initial
 * state.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exception;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 保养项目实体
 */
public class Maintenances implements MultiItemEntity, Serializable {

    private List<AbnormalItems> abnormalItems;
    private DependItem dependItem;
    private String level;
    private String packageName;
    private String packageType;
    private boolean isSelected;
    /**
     * Becomes true once the default selection has been applied, so repeated getTags calls keep
     * whatever selection was set afterwards.
     */
    private boolean lock = false;

    // Applies the default selection only once
    private void initDefaultSelectedState(boolean isUrgency) {
        // Example: the first getTags call with level "Urgency" selects this entry and locks it. If
        // setSelected(false) then runs, later getTags calls leave it unselected.
        if (!lock) {
            setSelected(isUrgency);
            lock = true;
        }
    }

    /**
     * Same report as Items; it also fires for the default selection applied from getTags, not only
     * for explicit selection changes.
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

    public List<AbnormalItems> getAbnormalItems() {
        return abnormalItems;
    }

    public DependItem getDependItem() {
        return dependItem;
    }

    public String getLevel() {
        return level;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageType() {
        return packageType;
    }

    /**
     * Returns null when level is null, an empty list when the level matches neither known value,
     * and otherwise a one-tag list. Example: level "urgency" marks dependItem urgent, selects this
     * entry if it is still unlocked, and returns one tag.
     */
    public List<MaintenanceTag> getTags() {
        if (ObjectUtil.checkNotNull(level)) {
            List<MaintenanceTag> tags = new ArrayList();
            if ("Urgency".equalsIgnoreCase(level)) {
                if (ObjectUtil.checkNotNull(dependItem)) {
                    dependItem.setUrgency(true);
                }

                // Urgent entries therefore start selected and suggested ones start unselected, and
                // the selection cascades through dependItem.
                initDefaultSelectedState(true);
                MaintenanceTag tag = new MaintenanceTag();
                tag.setTag("紧急");
                tags.add(tag);
            } else if ("Suggest".equalsIgnoreCase(level)) {
                if (ObjectUtil.checkNotNull(dependItem)) {
                    dependItem.setUrgency(false);
                }

                initDefaultSelectedState(false);
                MaintenanceTag tag = new MaintenanceTag();
                tag.setTag("建议");
                tags.add(tag);
            }

            return tags;
        }

        return null;
    }


    /**
     * 0 separates these rows from QplParts rows, which report 1, in a multi-type list.
     */
    @Override
    public int getListItemType() {
        return 0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAbnormalItems(List<AbnormalItems> abnormalItems) {
        this.abnormalItems = abnormalItems;
    }

    public void setDependItem(DependItem dependItem) {
        this.dependItem = dependItem;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    /**
     * Stores the flag, reports the event, then cascades the same value through dependItem when one
     * is present.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        uploadBuryData(selected);
        if (ObjectUtil.checkNotNull(dependItem)) {
            dependItem.setSelectOrCancel(selected);
        }
    }
}
