package cn.dortemex.merchant.qipeilongv3.model;

import java.io.Serializable;

/**
 * 投诉电话：提示文字和电话号码
 */
public class ComplaintPhoneModel implements Serializable {

    private String complaintText;
    private String complaintPhone;

    public String getComplaintText() {
        return complaintText;
    }

    public void setComplaintText(String complaintText) {
        this.complaintText = complaintText;
    }

    public String getComplaintPhone() {
        return complaintPhone;
    }

    public void setComplaintPhone(String complaintPhone) {
        this.complaintPhone = complaintPhone;
    }
}
