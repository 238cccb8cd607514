/*
 * Serializable bean for one order channel choice: channel and order type strings, a display name,
 * nested install type options, an enabled flag and a list of disable reasons, all held through
 * plain getters and setters with no validation or defaults.
 */
package com.dortemex.android.business.adaptation.ordercreate.model;

import com.dortemex.android.business.base.model.adaptation.CreateOrderDisableReasonsModel;
import java.io.Serializable;
import java.util.List;

public class OrderChannelTypeListModel implements Serializable {

    private String ChannelType;
    private String OrderType;
    private String DisplayName;
    private InstallTypeListModel InstallTypeModel;
    /**
     * Defaults to false, so a channel counts as disabled until setEnable(true) is called.
     */
    private boolean enable;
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
     * Returns the stored list as is, so it is null if never set, unlike the getter in
     * InstallTypeListModel that creates its list when needed.
     */
    public List<CreateOrderDisableReasonsModel> getDisableReasons() {
        return disableReasons;
    }

    public void setDisableReasons(List<CreateOrderDisableReasonsModel> disableReasons) {
        this.disableReasons = disableReasons;
    }
}
