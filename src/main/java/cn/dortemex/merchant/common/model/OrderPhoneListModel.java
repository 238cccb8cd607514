/*
 * Pairs a buyer's name and phone number with a channel name and that channel's order data held as
 * JSON text. CellphoneFormat is filled only through its setter. Neither constructor sets it or
 * derives it from Cellphone.
 */
package cn.dortemex.merchant.common.model;

/**
 * 用来存储电话号码，还有相关订单信息，跟手机自带的联系人一样，每个联系人同时需要存储号码和名字
 */
public class OrderPhoneListModel {
    /**
     * 下单用户名
     */
    private String UserName;
    /// <summary>
    /// 用户电话
    /// </summary>
    private String Cellphone;
    /// <summary>
    /// 格式化后的用户电话
    /// </summary>
    private String CellphoneFormat;
    /// <summary>
    /// 订单的渠道名称，比如天猫，京东
    /// </summary>
    private String channelName;
    /// <summary>
    /// 渠道对应的订单
    /// </summary>
    private String ChannelOrderJson;

    /**
     * Leaves every field null for later setting.
     */
    public OrderPhoneListModel() {

    }

    /**
     * Sets four of the five fields; CellphoneFormat stays null until setCellphoneFormat is called.
     */
    public OrderPhoneListModel(String userName, String cellPhone, String channelName, String channelOrderJson) {
        UserName = userName;
        Cellphone = cellPhone;
        this.channelName = channelName;
        ChannelOrderJson = channelOrderJson;

    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String cellphone) {
        Cellphone = cellphone;
    }

    public String getCellphoneFormat() {
        return CellphoneFormat;
    }

    public void setCellphoneFormat(String cellphoneFormat) {
        CellphoneFormat = cellphoneFormat;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Returns the JSON text as stored; it is never parsed or checked here.
     */
    public String getChannelOrderJson() {
        return ChannelOrderJson;
    }

    public void setChannelOrderJson(String channelOrderJson) {
        ChannelOrderJson = channelOrderJson;
    }
}
