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

    public void setQplOrderNo(String qplOrderNo) {
        this.qplOrderNo = qplOrderNo;
    }

    public void setDeliveryOrderNo(String deliveryOrderNo) {
        this.deliveryOrderNo = deliveryOrderNo;
    }

    public void setDeliveryWay(String deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public void setExpectedArrivedTime(String expectedArrivedTime) {
        this.expectedArrivedTime = expectedArrivedTime;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setButtonList(List<ButtonModel> buttonList) {
        this.buttonList = buttonList;
    }
}
