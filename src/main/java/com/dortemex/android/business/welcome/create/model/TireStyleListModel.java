/*
 * Serializable response wrapper holding a numeric code, a message string and a list of TireData
 * entries.
 */
package com.dortemex.android.business.welcome.create.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TireStyleListModel implements Serializable {
    /**
     * Held as a double, so integer codes come back as values such as 0.0.
     */
    private double code;

    private String message;

    /**
     * Stays null until set; the getter does not replace it with an empty list.
     */
    private ArrayList<TireData> data;

    public double getCode() {
        return code;
    }

    public void setCode(double code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<TireData> getData() {
        return data;
    }

    public void setData(ArrayList<TireData> data) {
        this.data = data;
    }
}
