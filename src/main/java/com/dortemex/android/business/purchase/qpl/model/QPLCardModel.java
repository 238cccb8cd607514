/*
 * Carries the identifiers for one card's detail: a detail type code, an enquiry id and number, and
 * a purId.
 */
package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

public class QPLCardModel implements Serializable {
    private int cardDetailType;

    private String enquiryId;

    private String enquiryNo;

    /**
     * A primitive int, so it reads 0 when never set, while the string ids read null.
     */
    private int purId;

    public int getCardDetailType() {
        return cardDetailType;
    }

    public String getEnquiryId() {
        return enquiryId;
    }

    public String getEnquiryNo() {
        return enquiryNo;
    }

    public int getPurId() {
        return purId;
    }

    public void setCardDetailType(int cardDetailType) {
        this.cardDetailType = cardDetailType;
    }

    public void setEnquiryId(String enquiryId) {
        this.enquiryId = enquiryId;
    }

    public void setEnquiryNo(String enquiryNo) {
        this.enquiryNo = enquiryNo;
    }

    public void setPurId(int purId) {
        this.purId = purId;
    }
}
