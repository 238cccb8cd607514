/*
 * Carries one parsed bridge argument: the JSON object, an optional bizName and a canCall flag.
 * JsApiUtils.parseObj builds it with the no-argument constructor and fills it through the setters.
 */
package com.dortemex.android.platform.web.thbridgejs.model;

import java.io.Serializable;

import org.json.JSONObject;

public class JSParam implements Serializable {
    private String bizName;
    private JSONObject object;
    private boolean canCall;


    public String getBizName() {
        return bizName;
    }

    public JSONObject getObject() {
        return object;
    }

    public boolean isCanCall() {
        return canCall;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setCanCall(boolean canCall) {
        this.canCall = canCall;
    }

    public void setObject(JSONObject object) {
        this.object = object;
    }

    /**
     * Leaves bizName null.
     */
    public JSParam(JSONObject object, boolean canCall) {
        this.object = object;
        this.canCall = canCall;
    }

    public JSParam() {
    }
}
