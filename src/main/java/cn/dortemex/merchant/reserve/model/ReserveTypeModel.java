/*
 * Holds one reservation type as a string key and string value pair, with plain accessors and no
 * defaults.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;

public class ReserveTypeModel implements Serializable {
    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
