/*
 * Plain mutable holder for three string values: an option, a result and a type. Each field stays
 * null until its setter runs, and nothing is validated or converted.
 */
package com.dortemex.android.business.order.detail.model;

public class CheckItem {
    private String optionValue;
    private String resultValue;
    private String typeValue;  // 类型

    public String getOptionValue() {
        return optionValue;
    }

    public String getResultValue() {
        return resultValue;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }
}
