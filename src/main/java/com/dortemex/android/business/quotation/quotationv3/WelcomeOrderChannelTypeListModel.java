/*
 * Serializable model for one order channel option. It holds a display name, channel and order type
 * strings, an enable flag and a list of CreateOrderDisableReasonsModel entries. It also nests a
 * WelcomeInstallTypeListModel for the channel's install types and keeps an exceptionId string. All
 * accessors are plain reads and writes: enable defaults to false, the object fields default to
 * null, and nothing here keeps enable consistent with disableReasons.
 */
package com.dortemex.android.business.quotation.quotationv3;

import com.dortemex.android.business.base.model.adaptation.CreateOrderDisableReasonsModel;

import java.io.Serializable;
import java.util.List;

public class WelcomeOrderChannelTypeListModel implements Serializable {
    private String DisplayName;
    private String ChannelType;
    private String OrderType;
    /**
     * Primitive, so the channel reads as disabled unless setEnable(true) was called.
     */
    private boolean enable;
    private List<CreateOrderDisableReasonsModel> disableReasons;
    private WelcomeInstallTypeListModel InstallTypeModel;

    private String exceptionId;

    public String getChannelType() {
        return ChannelType;
    }

    /**
     * May be null, and may be non-empty even while enable is true; callers must check both.
     */
    public List<CreateOrderDisableReasonsModel> getDisableReasons() {
        return disableReasons;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getExceptionId() {
        return exceptionId;
    }

    /**
     * May be null. Callers should still use getUnableDescription on the nested model to get a list
     * that is never null.
     */
    public WelcomeInstallTypeListModel getInstallTypeModel() {
        return InstallTypeModel;
    }

    public String getOrderType() {
        return OrderType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setChannelType(String channelType) {
        ChannelType = channelType;
    }

    public void setDisableReasons(List<CreateOrderDisableReasonsModel> disableReasons) {
        this.disableReasons = disableReasons;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setExceptionId(String exceptionId) {
        this.exceptionId = exceptionId;
    }

    public void setInstallTypeModel(WelcomeInstallTypeListModel installTypeModel) {
        InstallTypeModel = installTypeModel;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }
}
