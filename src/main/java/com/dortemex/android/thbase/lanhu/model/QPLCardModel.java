/*
 * Serializable data holder for a card that refers to an enquiry: a detail type, enquiry id and
 * number strings, and an integer purId, each read and written through plain getters and setters
 * with no validation.
 */
package com.dortemex.android.thbase.lanhu.model;

import java.io.Serializable;

public class QPLCardModel implements Serializable {

    /**
     * Left at the int default of 0 until setCardDetailType is called.
     */
    private int cardDetailType;

    /*
     * 询价单CODE
     * */
    private String enquiryId;


    private int purId;

    /*
     *  询价单编号
     *  */
    private String enquiryNo;

    public int getCardDetailType() {
        return cardDetailType;
    }

    public void setCardDetailType(int cardDetailType) {
        this.cardDetailType = cardDetailType;
    }

    public String getEnquiryId() {
        return enquiryId;
    }

    public void setEnquiryId(String enquiryId) {
        this.enquiryId = enquiryId;
    }

    public int getPurId() {
        return purId;
    }

    public void setPurId(int purId) {
        this.purId = purId;
    }

    public String getEnquiryNo() {
        return enquiryNo;
    }

    public void setEnquiryNo(String enquiryNo) {
        this.enquiryNo = enquiryNo;
    }
}
