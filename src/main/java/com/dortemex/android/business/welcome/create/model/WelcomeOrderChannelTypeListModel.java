/*
 * One order channel that can be offered: its display name and channel type, the order type,
 * whether it is enabled and why it may not be, its install type choices, and an exception id.
 */
package com.dortemex.android.business.welcome.create.model;

import com.dortemex.android.business.base.model.adaptation.CreateOrderDisableReasonsModel;

import java.io.Serializable;
import java.util.List;

/**
 * ProductTypeAdapter shows getDisplayName as the row text and maps getChannelType to the row icon.
 */
public class WelcomeOrderChannelTypeListModel implements Serializable {
    private String DisplayName;
    /**
     * Not lazily created, unlike WelcomeInstallTypeListModel.getUnableDescription, so this can be
     * null when unset.
     */
    private List<CreateOrderDisableReasonsModel> disableReasons;
    /**
     * Compared by exact string in ProductTypeAdapter.iconForType; any value it does not list shows
     * the default icon.
     */
    private String ChannelType;
    private String OrderType;
    /**
     * Primitive, so a channel whose flag was never set counts as disabled.
     */
    private boolean enable;
    /**
     * May be null; its own unable-reasons list is created on first read.
     */
    private WelcomeInstallTypeListModel InstallTypeModel;
    private String exceptionId;

    public String getExceptionId() {
        return exceptionId;
    }

    public void setExceptionId(String exceptionId) {
        this.exceptionId = exceptionId;
    }

    public WelcomeInstallTypeListModel getInstallTypeModel() {
        return InstallTypeModel;
    }

    public void setInstallTypeModel(WelcomeInstallTypeListModel installTypeModel) {
        InstallTypeModel = installTypeModel;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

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

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<CreateOrderDisableReasonsModel> getDisableReasons() {
        return disableReasons;
    }

    public void setDisableReasons(List<CreateOrderDisableReasonsModel> disableReasons) {
        this.disableReasons = disableReasons;
    }
}
