/*
 * Holds one key, value and description triple, filled either through setters or by copying the
 * same-named keys from a JSON object.
 */
package product;

import org.json.JSONObject;

/**
 * 功能：产品key和value
 */
public class KeyValueItem {

    private String desc;
    private String key;
    private String value;

    public KeyValueItem() {
    }


    public String getDesc() {
        return desc;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The object must not be null. A missing key gives optString's default instead of an
     * exception, and a non-string value is turned into text.
     */
    public KeyValueItem(JSONObject keyValueItemJsonObject) {
        key = keyValueItemJsonObject.optString("key");
        value = keyValueItemJsonObject.optString("value");
        desc = keyValueItemJsonObject.optString("desc");
    }
}
