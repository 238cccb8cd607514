/*
 * Pairs an integer key with its display value and a selection flag for one service type. Key
 * starts at 0 and isSelect at false until set.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReserveServiceTypeModel implements Serializable {

    private int Key;
    private boolean isSelect;
    private String Value;

    public int getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setKey(int key) {
        Key = key;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setValue(String value) {
        Value = value;
    }
}
