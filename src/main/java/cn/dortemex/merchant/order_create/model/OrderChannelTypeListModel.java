/*
 * Serializable description of one order-creation channel: its code, display name, order type,
 * install options, enabled flag and reasons for being disabled.
 */
package cn.dortemex.merchant.order_create.model;

import com.dortemex.android.business.base.model.adaptation.CreateOrderDisableReasonsModel;

import java.io.Serializable;
import java.util.List;

/**
 * 创单渠道列表model
 */
public class OrderChannelTypeListModel implements Serializable{
    private String ChannelType; //创单渠道号 0.普通创单1.快速创单2.预约转单
    private String DisplayName; //创单渠道显示名
    private String OrderType;
    /**
     * Despite its name, this field holds an InstallTypeListModel, that is, the whole set of
     * options plus descriptions, not a single InstallTypeModel. It is null until set.
     */
    private InstallTypeListModel InstallTypeModel;  //可用安装方式
    /**
     * enable defaults to false, so isEnable returns false unless setEnable(true) has been called.
     */
    private boolean enable; //是否可用

    // 禁用的原因说明
    private List<CreateOrderDisableReasonsModel> disableReasons;

    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String channelType) {
        ChannelType = channelType;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public InstallTypeListModel getInstallTypeModel() {
        return InstallTypeModel;
    }

    public void setInstallTypeModel(InstallTypeListModel installTypeModel) {
        InstallTypeModel = installTypeModel;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Returns null when no reasons were set; unlike UnableDescription in InstallTypeListModel,
     * there is no empty-list fallback.
     */
    public List<CreateOrderDisableReasonsModel> getDisableReasons() {
        return disableReasons;
    }

    public void setDisableReasons(List<CreateOrderDisableReasonsModel> disableReasons) {
        this.disableReasons = disableReasons;
    }
}
