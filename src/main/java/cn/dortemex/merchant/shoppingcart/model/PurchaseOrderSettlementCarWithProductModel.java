/*
 * Adds a per-type item count and a price string to the vehicle-with-products cart group.
 * Settlement screens can therefore reuse the parent's product list, filtering and check-state
 * logic for each vehicle group.
 */
package cn.dortemex.merchant.shoppingcart.model;

import java.io.Serializable;

public class PurchaseOrderSettlementCarWithProductModel extends ShoppingCartCarWithProductModel implements Serializable {
    private int numsGroupByType;
    private String priceGroupByType;

    public int getNumsGroupByType() {
        return numsGroupByType;
    }

    public void setNumsGroupByType(int numsGroupByType) {
        this.numsGroupByType = numsGroupByType;
    }

    public String getPriceGroupByType() {
        return priceGroupByType;
    }

    public void setPriceGroupByType(String priceGroupByType) {
        this.priceGroupByType = priceGroupByType;
    }
}
