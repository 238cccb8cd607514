/*
 * Describes one order channel: its type code, display name, whether it is enabled, the reasons
 * attached to it, its order type, and the service methods it offers as an InstallTypeListModel.
 * Values arrive through the setters and are read back unchanged. Nothing is defaulted, so unset
 * references come back null and enable is false.
 */
package com.dortemex.android.business.base.model.adaptation;

import java.io.Serializable;
import java.util.List;

public class OrderChannelTypeListModel implements Serializable {

    /**
     * ChannelType : 1
     * DisplayName : 淘宝
     * Enable : true
     * InstallTypeModel : {"Description":"请选择服务方式","InstallType":[{"InstallTypeValue":"Mail","IsUserable":true,"DisplayName":"邮寄"},{"InstallTypeValue":"Unknown","IsUserable":true,"DisplayName":"未知"},{"InstallTypeValue":"Delivery","IsUserable":true,"DisplayName":"送货上门"},{"InstallTypeValue":"Installation","IsUserable":true,"DisplayName":"预约安装"}],"UnableDescription":["轮胎、轮毂订单不支持送货上门","轮胎、轮毂订单不支持邮寄方式","塑贴膜订单不支持送货上门","塑贴膜订单不支持邮寄方式","薄膜产品固定安装店"]}
     * OrderType : 2
     */

    private String ChannelType;
    private String DisplayName;
    /**
     * The field is lowercase while the setter's parameter is Enable. It is stored as given, with
     * no link to disableReasons, so callers read both.
     */
    private boolean enable;
    private List<CreateOrderDisableReasonsModel> disableReasons;

    /**
     * Named InstallTypeModel but holds the whole InstallTypeListModel, which matches the nested
     * object under that key in the sample above.
     */
    private InstallTypeListModel InstallTypeModel;
    private String OrderType;

    public String getChannelType() {
        return ChannelType;
    }

    public List<CreateOrderDisableReasonsModel> getDisableReasons() {
        return disableReasons;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public InstallTypeListModel getInstallTypeModel() {
        return InstallTypeModel;
    }

    public String getOrderType() {
        return OrderType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setChannelType(String ChannelType) {
        this.ChannelType = ChannelType;
    }

    public void setDisableReasons(List<CreateOrderDisableReasonsModel> disableReasons) {
        this.disableReasons = disableReasons;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public void setEnable(boolean Enable) {
        this.enable = Enable;
    }

    public void setInstallTypeModel(InstallTypeListModel InstallTypeModel) {
        this.InstallTypeModel = InstallTypeModel;
    }

    public void setOrderType(String OrderType) {
        this.OrderType = OrderType;
    }

}
