/*
 * Groups an offer order's action buttons, extra info, inquiry details and supplier quotes, each
 * set and read independently. Only getButtons guards against null: on first read it creates and
 * stores an empty ArrayList, so later reads return that same list and additions to it persist.
 * getExtendInfo, getInquiryInfo and getQuotes return null until set. Serializing an instance also
 * serializes the nested models, so each of them must be serializable too.
 */
package com.dortemex.android.business.purchase.purchase.model;

import com.dortemex.android.business.purchase.inquiry.model.InquiryDetailModel;
import com.dortemex.android.business.purchase.qpl.model.ButtonModel;
import com.dortemex.android.business.purchase.qpl.model.OfferSupplierItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfferOrderDetailModel implements Serializable {

    private List<ButtonModel> buttons;
    private ExtendInfoModel extendInfo;
    private InquiryDetailModel inquiryInfo;
    private List<OfferSupplierItemModel> quotes;

    public List<ButtonModel> getButtons() {
        if (buttons == null) {
            buttons = new ArrayList<>();
        }
        return buttons;
    }

    public ExtendInfoModel getExtendInfo() {
        return extendInfo;
    }

    public InquiryDetailModel getInquiryInfo() {
        return inquiryInfo;
    }

    public List<OfferSupplierItemModel> getQuotes() {
        return quotes;
    }

    public void setButtons(List<ButtonModel> buttons) {
        this.buttons = buttons;
    }

    public void setExtendInfo(ExtendInfoModel extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setInquiryInfo(InquiryDetailModel inquiryInfo) {
        this.inquiryInfo = inquiryInfo;
    }

    public void setQuotes(List<OfferSupplierItemModel> quotes) {
        this.quotes = quotes;
    }

    public static class ExtendInfoModel implements Serializable {
        private String minutesAgoInfo;

        /**
         * Returned as stored text; nothing here computes it from a timestamp.
         */
        public String getMinutesAgoInfo() {
            return minutesAgoInfo;
        }

        public void setMinutesAgoInfo(String minutesAgoInfo) {
            this.minutesAgoInfo = minutesAgoInfo;
        }
    }
}
