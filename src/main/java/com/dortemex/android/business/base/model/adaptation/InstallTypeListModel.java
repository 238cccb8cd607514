/*
 * Describes the service methods offered for an order: a prompt text, the list of InstallTypeModel
 * choices, and text lines explaining why some choices can't be used. It is a plain bean filled by
 * its setters, and the unable-description list is its only part with logic.
 */
package com.dortemex.android.business.base.model.adaptation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InstallTypeListModel implements Serializable{

    /**
     * Description : 请选择服务方式
     * InstallType : [{"InstallTypeValue":"Mail","IsUserable":true,"DisplayName":"邮寄"},{"InstallTypeValue":"Unknown","IsUserable":true,"DisplayName":"未知"},{"InstallTypeValue":"Delivery","IsUserable":true,"DisplayName":"送货上门"},{"InstallTypeValue":"Installation","IsUserable":true,"DisplayName":"预约安装"}]
     * UnableDescription : ["轮胎、轮毂订单不支持送货上门","轮胎、轮毂订单不支持邮寄方式","塑贴膜订单不支持送货上门","塑贴膜订单不支持邮寄方式","薄膜产品固定安装店"]
     */

    private String Description;
    /**
     * No default here, so getInstallType returns null until the setter runs.
     */
    private List<InstallTypeModel> InstallType;
    private List<String> UnableDescription;

    public String getDescription() {
        return Description;
    }

    public List<InstallTypeModel> getInstallType() {
        return InstallType;
    }

    public List<String> getUnableDescription() {
        // Creates and keeps an empty list on first read, so this getter never returns null and
        // anything added to the returned list stays on this object; a null passed to the setter is
        // replaced on the next call.
        if(UnableDescription == null){
            UnableDescription = new ArrayList<>();
        }
        return UnableDescription;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setInstallType(List<InstallTypeModel> InstallType) {
        this.InstallType = InstallType;
    }

    public void setUnableDescription(List<String> UnableDescription) {
        this.UnableDescription = UnableDescription;
    }

}
