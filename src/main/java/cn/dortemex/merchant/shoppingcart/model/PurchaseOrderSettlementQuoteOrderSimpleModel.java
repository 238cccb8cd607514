/*
 * Serializable pair of an integer quote item ID and an integer amount, stored and returned without
 * checks.
 */
package cn.dortemex.merchant.shoppingcart.model;

import java.io.Serializable;

public class PurchaseOrderSettlementQuoteOrderSimpleModel implements Serializable {
    private int amount;
    private int quoteItemId;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getQuoteItemId() {
        return quoteItemId;
    }

    public void setQuoteItemId(int quoteItemId) {
        this.quoteItemId = quoteItemId;
    }
}
