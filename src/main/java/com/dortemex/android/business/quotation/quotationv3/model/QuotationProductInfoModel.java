/*
 * Describes one entry with a carId, a display name and a grid of SKU items, held as a list of
 * lists of QuotationProductInfoItemModel.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import java.io.Serializable;
import java.util.List;

public class QuotationProductInfoModel implements Serializable {
    private String carId;
    private String displayName;
    private List<List<QuotationProductInfoItemModel>> skus;

    /**
     * getCardId and setCardId read and write the carId field; nothing else touches it.
     */
    public String getCardId() {
        return carId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<List<QuotationProductInfoItemModel>> getSkus() {
        return skus;
    }

    public void setCardId(String carId) {
        this.carId = carId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSkus(List<List<QuotationProductInfoItemModel>> skus) {
        this.skus = skus;
    }
}
