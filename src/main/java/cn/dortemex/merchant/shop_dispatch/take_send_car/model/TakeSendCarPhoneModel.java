/*
 * Holds one contact entry for the customer phone picker. TakeSendCarCustomerTelAdapter shows desc
 * (or phoneDesc when desc is flagged) as the label, and phoneNumber (falling back to
 * customerPhone) as the number. Implementing Serializable lets instances go into Intent extras or
 * Bundles.
 */
package cn.dortemex.merchant.shop_dispatch.take_send_car.model;

import java.io.Serializable;

public class TakeSendCarPhoneModel implements Serializable {

    /**
     * 联系人电话
     */
    private String customerPhone;
    /**
     * 前缀描述/客户名
     */
    private String desc;
    /**
     * 手机号描述/联系人
     */
    private String phoneDesc;
    /**
     * 手机号
     */
    private String phoneNumber;


    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhoneDesc() {
        return phoneDesc;
    }

    public void setPhoneDesc(String phoneDesc) {
        this.phoneDesc = phoneDesc;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
