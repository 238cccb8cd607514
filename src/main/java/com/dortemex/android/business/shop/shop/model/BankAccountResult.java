/*
 * Wraps a single BankAccount under the name data; getData returns null until setData is called.
 */
package com.dortemex.android.business.shop.shop.model;

public class BankAccountResult{
    private BankAccount data;

    public BankAccount getData() {
        return data;
    }

    public void setData(BankAccount data) {
        this.data = data;
    }
}
