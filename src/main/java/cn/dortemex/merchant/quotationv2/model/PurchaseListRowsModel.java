/*
 * Serializable holder for a list of PurchaseListModel rows, with a plain getter and setter; rows
 * stays null until set.
 */
package cn.dortemex.merchant.quotationv2.model;

import cn.dortemex.merchant.qipeilongv3.model.PurchaseListModel;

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
