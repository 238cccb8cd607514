/*
 * Groups the product info entries for one offer order into two lists, error and other, each
 * holding QuotationProductInfoModel entries, next to the offerOrderId.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import java.io.Serializable;
import java.util.List;

public class QuotationProductDataModel implements Serializable {
    private List<QuotationProductInfoModel> error;
    /**
     * offerOrderId is a primitive int, so an unset value reads as 0 rather than null, while both
     * lists stay null until they are set.
     */
    private int offerOrderId;
    private List<QuotationProductInfoModel> other;


    public List<QuotationProductInfoModel> getError() {
        return error;
    }

    public int getOfferOrderId() {
        return offerOrderId;
    }

    public List<QuotationProductInfoModel> getOther() {
        return other;
    }

    public void setError(List<QuotationProductInfoModel> error) {
        this.error = error;
    }

    public void setOfferOrderId(int offerOrderId) {
        this.offerOrderId = offerOrderId;
    }

    public void setOther(List<QuotationProductInfoModel> other) {
        this.other = other;
    }
}
