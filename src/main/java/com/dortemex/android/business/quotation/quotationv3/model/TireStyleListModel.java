/*
 * Response wrapper that holds a numeric code, a message, and the list of TireData entries.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TireStyleListModel implements Serializable {
    /**
     * code is a double rather than an int; data has no initial value and stays null until setData
     * runs.
     */
    private double code;
    private ArrayList<TireData> data;
    private String message;

    public double getCode() {
        return code;
    }

    public ArrayList<TireData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(double code) {
        this.code = code;
    }

    public void setData(ArrayList<TireData> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
