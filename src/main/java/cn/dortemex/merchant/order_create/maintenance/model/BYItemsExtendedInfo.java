/*
 * Holds a code string and an untyped fastjson JSONObject payload, so callers must read Data's keys
 * themselves. Being Serializable, it can be carried in an intent extra.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BYItemsExtendedInfo implements Serializable {
    private String Code;
    private JSONObject Data;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public JSONObject getData() {
        return Data;
    }

    public void setData(JSONObject data) {
        Data = data;
    }
}
