/*
 * Key/value pair for one manual-input option, either built empty and filled by setters or read
 * from a JSON object.
 */
package app.inspection;

import org.json.JSONObject;

/**
 * 人工录入选择选项
 */
public class OptionItem {
    private String optionKey;
    private String optionValue;

    public OptionItem() {
    }

    public String getOptionKey() {
        return this.optionKey;
    }

    public String getOptionValue() {
        return this.optionValue;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    /**
     * optString returns an empty string for a missing key instead of throwing, but a null json
     * argument throws NullPointerException.
     */
    public OptionItem(JSONObject json) {

        this.optionKey = json.optString("optionKey");
        this.optionValue = json.optString("optionValue");
    }
}
