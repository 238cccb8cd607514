/*
 * Serializable part entry shown as list item type 1, holding abnormal items, a level string, a
 * part name and id, and a nested list of QplParts read through getList and written through
 * setList. Its tag logic matches Maintenances.getTags without side effects, because this type
 * carries no selection or dependency state.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exception;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QplParts implements MultiItemEntity, Serializable {

    /**
     * Returns the list passed to setList, held in realData, not the abnormal items.
     */
    public List<QplParts> getList() {
        return realData;
    }

    private List<QplParts> realData;

    private List<AbnormalItems> abnormalItems;
    private String level;
    private String qplPartName;
    private int qplPartNameId;

    public List<AbnormalItems> getAbnormalItems() {
        return abnormalItems;
    }

    public String getLevel() {
        return level;
    }

    public String getQplPartName() {
        return qplPartName;
    }

    public int getQplPartNameId() {
        return qplPartNameId;
    }

    /**
     * A null level gives null, and "Urgency" or "Suggest", compared ignoring case, gives a one-tag
     * list. Any other value, including an empty string, gives an empty list. Each call builds a
     * new list and changes no state.
     */
    public List<MaintenanceTag> getTags() {
        if (ObjectUtil.checkNotNull(level)) {
            List<MaintenanceTag> tags = new ArrayList();
            if ("Urgency".equalsIgnoreCase(level)) {
                MaintenanceTag tag = new MaintenanceTag();
                tag.setTag("紧急");
                tags.add(tag);
            } else if ("Suggest".equalsIgnoreCase(level)) {
                MaintenanceTag tag = new MaintenanceTag();
                tag.setTag("建议");
                tags.add(tag);
            }

            return tags;
        }

        return null;
    }

    /**
     * 1 separates these rows from Maintenances rows, which report 0.
     */
    @Override
    public int getListItemType() {
        return 1;
    }

    public void setAbnormalItems(List<AbnormalItems> abnormalItems) {
        this.abnormalItems = abnormalItems;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setList(List<QplParts> list) {
        this.realData = list;
    }

    public void setQplPartName(String qplPartName) {
        this.qplPartName = qplPartName;
    }

    public void setQplPartNameId(int qplPartNameId) {
        this.qplPartNameId = qplPartNameId;
    }
}
