/*
 * Serializable delay option carrying display text, an integer value and two flags.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveDelayOptionModel implements Serializable {
    /**
     * Fields use capitalised names while the accessors follow the usual bean names, so getText
     * reads Text and setEnable writes Enable.
     */
    private String Text;
    private int Value;
    /**
     * Both flags default to false when unset.
     */
    private boolean DefaultChoosed;
    private boolean Enable;

    public String getText() {
        return Text;
    }

    public int getValue() {
        return Value;
    }

    public boolean isDefaultChoosed() {
        return DefaultChoosed;
    }

    public boolean isEnable() {
        return Enable;
    }

    public void setDefaultChoosed(boolean defaultChoosed) {
        DefaultChoosed = defaultChoosed;
    }

    public void setEnable(boolean enable) {
        Enable = enable;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setValue(int value) {
        Value = value;
    }
}
