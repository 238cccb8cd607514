/*
 * Holds a code, a message and a list of TireData entries as a serializable bean, and nothing here
 * relates the code to whether data is set.
 */
package com.dortemex.android.business.selectcar.model.extra.welcome;

import java.io.Serializable;
import java.util.ArrayList;

public class TireStyleListModel implements Serializable {

    /**
     * Stored as a double, so comparing it with an int widens the int; for example getCode() == 0
     * is true when the stored value is 0.0.
     */
    private double             code;
    private String             message;
    private ArrayList<TireData> data;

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
