/*
 * Collects the parts of an offer order detail: action buttons, inquiry info, supplier quotes and
 * extra info holding a ready-made minutes-ago text. Only the button list is created on demand; the
 * other getters may return null.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfferOrderDetailModel implements Serializable {

    private List<ButtonModel> buttons;

    private InquiryDetailModel inquiryInfo;

    private List<OfferSupplierItemModel> quotes;

    private ExtendInfoModel extendInfo;

    /**
     * Creating and storing an empty list means callers can loop over buttons without a null check,
     * and anything they add stays on the model.
     */
    public List<ButtonModel> getButtons() {
        if (buttons == null) {
            buttons = new ArrayList<>();
        }
        return buttons;
    }

    public void setButtons(List<ButtonModel> buttons) {
        this.buttons = buttons;
    }

    public InquiryDetailModel getInquiryInfo() {
        return inquiryInfo;
    }

    public void setInquiryInfo(InquiryDetailModel inquiryInfo) {
        this.inquiryInfo = inquiryInfo;
    }

    /**
     * Not created on demand, so this returns null when no quotes were set.
     */
    public List<OfferSupplierItemModel> getQuotes() {
        return quotes;
    }

    public void setQuotes(List<OfferSupplierItemModel> quotes) {
        this.quotes = quotes;
    }

    public ExtendInfoModel getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(ExtendInfoModel extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * The nested class is static and implements Serializable itself, so it can be serialized along
     * with the outer model without an outer instance.
     */
    public static class ExtendInfoModel implements Serializable{
        private String minutesAgoInfo;

        public String getMinutesAgoInfo() {
            return minutesAgoInfo;
        }

        public void setMinutesAgoInfo(String minutesAgoInfo) {
            this.minutesAgoInfo = minutesAgoInfo;
        }
    }
}
