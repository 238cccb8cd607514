/*
 * Serializable model for one self-check item: server fields (names, codes, repair choice, resource
 * URLs, options) plus three local fields for the screen's current repair choice. initLocalData
 * derives the local fields from the item's own checkOptions and repairTypeValue and from the
 * response's repair type list, so it has to run after those fields are filled. Until it runs, or
 * when it finds nothing selected, the local fields keep their defaults (false, 0, null) or
 * whatever a setter put there.
 */
package com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model;

import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自检修-检查项实体
 */
public class SelfCheckItemModel implements Serializable {
    /**
     * 检查项目名称
     */
    private String               itemName;
    /**
     * 检查项编码
     */
    private String               itemId;
    /**
     * 检查项SV
     */
    private String               itemSv;
    /**
     * 错误选项名称
     */
    private String               errorOptionName;
    /**
     * 错误选项SV
     */
    private String               errorOptionSv;
    /**
     * 检查项类型
     */
    private int                  itemType;
    /**
     * 维修描述
     */
    private String               repairDesc;
    /**
     * 维修名称
     */
    private String               repairTypeName;
    /**
     * 维修类型
     */
    private Integer              repairTypeValue;
    /**
     * 资源地址列表
     */
    private List<String>         resourceUrls;
    /**
     * 选项数组
     */
    private List<SelfCheckOptionModel> checkOptions;

    /**
     * 是否选择了维修选项
     */
    private boolean localHasSelectRepairType;
    /**
     * 当前选择的维修选项的value
     */
    private int     localCurrentRepairType;
    /***
     * 当前选择的维修选项标签类型
     */
    private String localOptionTypeType;


    public List<SelfCheckOptionModel> getCheckOptions() {
        return checkOptions;
    }

    public String getErrorOptionName() {
        return errorOptionName;
    }

    public String getErrorOptionSv() {
        return errorOptionSv;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemSv() {
        return itemSv;
    }

    public int getItemType() {
        return itemType;
    }

    public int getLocalCurrentRepairType() {
        return localCurrentRepairType;
    }

    public boolean getLocalHasSelectRepairType() {
        return localHasSelectRepairType;
    }

    public String getLocalOptionTypeType() {
        return localOptionTypeType;
    }

    public String getRepairDesc() {
        return repairDesc;
    }

    public String getRepairTypeName() {
        return repairTypeName;
    }

    public Integer getRepairTypeValue() {
        return repairTypeValue;
    }

    /**
     * Creates and stores an empty list when the field is null, so callers can add URLs to the
     * returned list and have them kept without checking for null; setResourceUrls(null) puts the
     * field back to this lazy state.
     */
    public List<String> getResourceUrls() {
        if (resourceUrls == null){
            resourceUrls = new ArrayList<>();
        }
        return resourceUrls;
    }

    /**
     * Fills the local selection fields from server data and takes the repair type list from the
     * response; it works in two independent steps, the selected option first and then the
     * option-type label.
     */
    public void initLocalData(List<RepairTypeModel> repairTypeList) {
        // Treats index 0 as the repair option and index 1 as the give-up option; with fewer than
        // two options this step is skipped and the local selection stays as it was.
        if (checkOptions != null && checkOptions.size() >= 2) {
            SelfCheckOptionModel repairModel = checkOptions.get(0);
            SelfCheckOptionModel unRepairModel = checkOptions.get(1);
            // Option 0 wins when both are selected. Example: options [{value 1, selected false},
            // {value 2, selected true}] give localCurrentRepairType 2 and localHasSelectRepairType
            // true; with neither selected, both fields are left unchanged rather than reset.
            if (repairModel.getSelected()) {
                localCurrentRepairType = repairModel.getValue();
                localHasSelectRepairType = true;
            } else if (unRepairModel.getSelected()) {
                localCurrentRepairType = unRepairModel.getValue();
                localHasSelectRepairType = true;
            }
        }

        // The label is looked up only when the item has a repair type value and the list passes
        // ObjectUtil.checkNotNull; otherwise it is cleared to null.
        if (this.repairTypeValue != null && ObjectUtil.checkNotNull(repairTypeList)) {
            for (RepairTypeModel repairTypeModel : repairTypeList) {
                // The int typeValue is boxed before Integer.equals, so the comparison is by value.
                // Example: repairTypeValue 1 against entries with typeValue 2 and then 1 takes the
                // second entry's optionType and stops there.
                if (this.repairTypeValue.equals(repairTypeModel.getTypeValue())) {
                    this.localOptionTypeType = repairTypeModel.getOptionType();
                    // The first match wins; if nothing matches, localOptionTypeType keeps its
                    // earlier value instead of becoming null.
                    break;
                }
            }
        } else {
            this.localOptionTypeType = null;
        }

    }

    public void setCheckOptions(List<SelfCheckOptionModel> checkOptions) {
        this.checkOptions = checkOptions;
    }

    public void setErrorOptionName(String errorOptionName) {
        this.errorOptionName = errorOptionName;
    }

    public void setErrorOptionSv(String errorOptionSv) {
        this.errorOptionSv = errorOptionSv;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemSv(String itemSv) {
        this.itemSv = itemSv;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLocalCurrentRepairType(int localCurrentRepairType) {
        this.localCurrentRepairType = localCurrentRepairType;
    }

    public void setLocalHasSelectRepairType(boolean localHasSelectRepairType) {
        this.localHasSelectRepairType = localHasSelectRepairType;
    }

    public void setLocalOptionTypeType(String localOptionTypeType) {
        this.localOptionTypeType = localOptionTypeType;
    }

    public void setRepairDesc(String repairDesc) {
        this.repairDesc = repairDesc;
    }

    public void setRepairTypeName(String repairTypeName) {
        this.repairTypeName = repairTypeName;
    }

    public void setRepairTypeValue(Integer repairTypeValue) {
        this.repairTypeValue = repairTypeValue;
    }

    public void setResourceUrls(List<String> resourceUrls) {
        this.resourceUrls = resourceUrls;
    }
}
