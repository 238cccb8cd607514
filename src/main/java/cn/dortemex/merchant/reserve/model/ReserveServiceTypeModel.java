/*
 * Pairs an integer key with a display value for one service type, plus a selection flag that
 * starts false.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;

public class ReserveServiceTypeModel implements Serializable {
    /**
     * Key is a primitive int, so an unset key reads 0.
     */
    private int Key;
    private String Value;
    /**
     * 是否选中
     */
    private boolean isSelect;

    public int getKey() {
        return Key;
    }

    public void setKey(int key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
