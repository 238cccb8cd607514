/*
 * Serializable response holding a numeric code, a message and a list of TireData entries from this
 * package.
 */
package com.dortemex.android.business.welcome.create.model.selectcar;

import java.io.Serializable;
import java.util.ArrayList;

public class TireStyleListModel implements Serializable {
    /**
     * A double, so an integer code such as 0 is held as 0.0.
     */
    private double code;

    private String message;

    /**
     * Null until set; getData hands back the stored list itself.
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
