package com.dortemex.android.business.purchase.purchase.model;

import com.dortemex.android.business.purchase.qpl.model.ButtonModel;
import java.io.Serializable;
import java.util.List;

/**
 * 采购单配送信息
 */
public class PurchaseDeliveryModel implements Serializable {

    private String qplOrderNo;
    private String deliveryOrderNo;
    private String deliveryWay;
    private String deliveryName;
    private String deliveryPhone;
    private String expectedArrivedTime;
    private String verificationCode;
    private List<ButtonModel> buttonList;

    public String getQplOrderNo() {
        return qplOrderNo;
    }

    public String getDeliveryOrderNo() {
        return deliveryOrderNo;
    }

    public String getDeliveryWay() {
        return deliveryWay;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public String getExpectedArrivedTime() {
        return expectedArrivedTime;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public List<ButtonModel> getButtonList() {
        return buttonList;
    }

}
