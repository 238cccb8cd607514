/*
 * Serializable holder for a channel's install options: the usable InstallTypeModel list, text
 * lines for unusable options and a hint message.
 */
package cn.dortemex.merchant.order_create.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创单渠道可用安装方式model
 */
public class InstallTypeListModel implements Serializable{
    private List<InstallTypeModel> InstallType;    //可用安装方式
    private List<String> UnableDescription;        //不可用安装安装方式说明
    private String Description;                    //提示信息

    public List<InstallTypeModel> getInstallType() {
        return InstallType;
    }

    public void setInstallType(List<InstallTypeModel> installType) {
        InstallType = installType;
    }

    /**
     * On first read with nothing set, this creates and stores an empty list, so callers can
     * iterate or add to it without a null check. getInstallType has no such fallback and can
     * return null.
     */
    public List<String> getUnableDescription() {
        if(UnableDescription == null){
            UnableDescription = new ArrayList<>();
        }
        return UnableDescription;
    }

    public void setUnableDescription(List<String> unableDescription) {
        UnableDescription = unableDescription;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
