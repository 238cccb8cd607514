/*
 * Carries two lists of order IDs, base and consign, as a Serializable bean. The getters return the
 * stored list references, and a list that was never set stays null.
 */
package com.dortemex.android.business.order.pay.model;

import java.io.Serializable;
import java.util.List;

public class InstallOrderListModel implements Serializable {

    private List<String> baseOrderIds;
    private List<String> consignOrderIds;

    public List<String> getBaseOrderIds() {
        return baseOrderIds;
    }

    public List<String> getConsignOrderIds() {
        return consignOrderIds;
    }

    public void setBaseOrderIds(List<String> baseOrderIds) {
        this.baseOrderIds = baseOrderIds;
    }

    public void setConsignOrderIds(List<String> consignOrderIds) {
        this.consignOrderIds = consignOrderIds;
    }
}
