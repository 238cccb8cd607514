/*
 * Carries the two suggested-pricing values, markup rate and sales price, as unparsed Strings.
 * These are the same two fields that ExternalMiningHistoryModel keeps for each record.
 */
package com.dortemex.android.business.purchase.external_mining.model;

import java.io.Serializable;

/**
 * @description: 加点模型
 */
public class MarkupPercentageModel implements Serializable {

    private String adviceMarkupRate;
    private String adviceSalesPrice;

    public String getAdviceMarkupRate() {
        return adviceMarkupRate;
    }

    public String getAdviceSalesPrice() {
        return adviceSalesPrice;
    }

    public void setAdviceMarkupRate(String adviceMarkupRate) {
        this.adviceMarkupRate = adviceMarkupRate;
    }

    public void setAdviceSalesPrice(String adviceSalesPrice) {
        this.adviceSalesPrice = adviceSalesPrice;
    }
}
