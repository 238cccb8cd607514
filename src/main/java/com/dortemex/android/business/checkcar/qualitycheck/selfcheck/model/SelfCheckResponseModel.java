/*
 * Serializable top-level result of the self-check request: the check ID, the list of items and the
 * repair type list, which is the list of the type that SelfCheckItemModel.initLocalData takes to
 * resolve each item's option-type label.
 */
package com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model;

import java.io.Serializable;
import java.util.List;

/**
 * 自检修接口返回实体
 */
public class SelfCheckResponseModel implements Serializable {
    /**
     * 自检修ID
     */
    private String               onlineCheckId;
    /**
     * 检查项目列表
     */
    private List<SelfCheckItemModel> itemList;
    /**
     * 处理维修选项
     */
    private List<RepairTypeModel> repairTypeList;

    public List<SelfCheckItemModel> getItemList() {
        return itemList;
    }

    public String getOnlineCheckId() {
        return onlineCheckId;
    }

    public List<RepairTypeModel> getRepairTypeList() {
        return repairTypeList;
    }

    public void setItemList(List<SelfCheckItemModel> itemList) {
        this.itemList = itemList;
    }

    public void setOnlineCheckId(String onlineCheckId) {
        this.onlineCheckId = onlineCheckId;
    }

    public void setRepairTypeList(List<RepairTypeModel> repairTypeList) {
        this.repairTypeList = repairTypeList;
    }
}
