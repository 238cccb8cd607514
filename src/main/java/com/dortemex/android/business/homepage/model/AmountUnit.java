/*
 * Holds an amount and its unit as two strings, filled through the setters or the two-argument
 * constructor; reading the amount never yields null or an empty string.
 */
package com.dortemex.android.business.homepage.model;

import android.text.TextUtils;

public class AmountUnit {

    public AmountUnit() {
    }

    private String amount;
    private String unit;

    /**
     * Replaces a null or empty amount with "0" and writes that back to the field, so the first
     * read changes the stored value as well as the returned one.
     */
    public String getAmount() {
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Takes the unit first and the amount second, the reverse of the field order, so callers must
     * pass them in that order.
     */
    public AmountUnit (String unit, String amount) {
        this.unit = unit;
        this.amount = amount;
    }
}
