/*
 * Holds one waiting quote sheet: a plate string, a name, a sheet id, a total and a total amount,
 * all through plain accessors. The int fields default to 0 when unset, so a missing id or amount
 * cannot be told apart from a real zero.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageQuoteSheetWaitMsgModel implements Serializable {
    /**
     * carPlate : 沪A12345
     * name : SUV 奥迪 A4 1.8T 油 S tronic (豪华型)
     * quoteSheetId : 1593068
     * total : 1
     * totalAmount : 423425
     */

    private String carPlate;
    private String name;
    private int quoteSheetId;
    private int total;
    /**
     * Stored as a whole int, so any value above Integer.MAX_VALUE (2147483647) cannot fit in this
     * field.
     */
    private int totalAmount;

    public String getCarPlate() {
        return carPlate;
    }

    public String getName() {
        return name;
    }

    public int getQuoteSheetId() {
        return quoteSheetId;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuoteSheetId(int quoteSheetId) {
        this.quoteSheetId = quoteSheetId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }
}
