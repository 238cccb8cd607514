/*
 * A serializable order channel entry as returned by the order-entrance request: channel type,
 * order type, display name, install options, an enable flag and disable reasons.
 * ArriveShopBYAdviseActivity matches entries on channel type, then reads the enable flag and the
 * first disable reason, and serializes the whole object to JSON for the next route.
 */
package cn.dortemex.merchant.shop_dispatch.arrive_v2.activity.model;

import java.io.Serializable;
import java.util.List;

public class OrderChannelTypeListModel implements Serializable {

    private String ChannelType;
    private String OrderType;
    private String DisplayName;
    /**
     * Despite the field's name, it holds an InstallTypeListModel, not a single InstallTypeModel.
     */
    private InstallTypeListModel InstallTypeModel;
    /**
     * Defaults to false, so an entry without it set takes the disabled branch in the activity.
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
     * Can return null, unlike InstallTypeListModel.getUnableDescription; the activity checks for
     * null and empty before reading the first element.
     */
    public List<CreateOrderDisableReasonsModel> getDisableReasons() {
        return disableReasons;
    }

    public void setDisableReasons(List<CreateOrderDisableReasonsModel> disableReasons) {
        this.disableReasons = disableReasons;
    }
}
