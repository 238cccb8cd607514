/*
 * Serializable description of one install option: its value, display name, availability flag and a
 * selection flag.
 */
package cn.dortemex.merchant.order_create.model;

import java.io.Serializable;

/**
 * 创单渠道可用安装方式model
 */
public class InstallTypeModel implements Serializable{
    private String InstallTypeValue;    //安装类型值0.上门安装1.门店安装
    private boolean IsUserable;         //该渠道该安装方式可用状态
    private String DisplayName;         //安装方式名称
    private boolean isSelect;           //是否选中,该属性为添加属性

    public String getInstallTypeValue() {
        return InstallTypeValue;
    }

    public void setInstallTypeValue(String installTypeValue) {
        InstallTypeValue = installTypeValue;
    }

    public boolean getIsUserable() {
        return IsUserable;
    }

    public void setIsUserable(boolean userable) {
        IsUserable = userable;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    /**
     * isSelect starts false and changes only through setSelect; nothing here stops several options
     * in a list from being selected at once.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
