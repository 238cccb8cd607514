/*
 * Serializable holder that pairs a String code with a fastjson JSONObject payload.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BYItemsExtendedInfo implements Serializable {

    private String Code;
    /**
     * Kept as a raw JSONObject, so readers pick its fields by key.
     */
    private JSONObject Data;

    public String getCode() {
        return Code;
    }

    public JSONObject getData() {
        return Data;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setData(JSONObject data) {
        Data = data;
    }

}
