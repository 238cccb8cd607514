/*
 * Wraps a list of purchase list rows; getRows returns the stored list, or null when it was never
 * set.
 */
package com.dortemex.android.business.purchase.purchase.model;

import java.io.Serializable;
import java.util.List;

public class PurchaseListRowsModel implements Serializable {

    private List<PurchaseListModel> rows;

    public List<PurchaseListModel> getRows() {
        return rows;
    }

    public void setRows(List<PurchaseListModel> rows) {
        this.rows = rows;
    }
}
