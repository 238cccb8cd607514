/*
 * Value holder describing one crash: its CrashTypeEnum kind, a description, a name, the stack text
 * and an optional JSON object. Every field can be changed through its setter, and objects are
 * stored as given.
 */
package com.dortemex.android.lib.dt.crash;

import org.json.JSONObject;

public class CrashInfo {
    private CrashTypeEnum crashType;
    private String crashDes;
    private String crashName;
    private String crashStack;
    private JSONObject jsonObject;

    public String getCrashDes() {
        return crashDes;
    }

    public String getCrashName() {
        return crashName;
    }

    public String getCrashStack() {
        return crashStack;
    }

    public CrashTypeEnum getCrashType() {
        return crashType;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setCrashDes(String crashDes) {
        this.crashDes = crashDes;
    }

    public void setCrashName(String crashName) {
        this.crashName = crashName;
    }

    public void setCrashStack(String crashStack) {
        this.crashStack = crashStack;
    }

    public void setCrashType(CrashTypeEnum crashType) {
        this.crashType = crashType;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
    /**
     * Leaves jsonObject null; use the five-argument form or setJsonObject to attach one.
     */
    public CrashInfo(CrashTypeEnum crashType, String crashDes, String crashName,String crashStack) {
        this.crashType = crashType;
        this.crashDes = crashDes;
        this.crashName = crashName;
        this.crashStack = crashStack;
    }
    /**
     * Same argument order as the four-argument form, with the JSON object added last.
     */
    public CrashInfo(CrashTypeEnum crashType, String crashDes, String crashName,String crashStack,JSONObject jsonObject) {
        this.crashType = crashType;
        this.crashDes = crashDes;
        this.crashName = crashName;
        this.crashStack = crashStack;
        this.jsonObject = jsonObject;
    }
}
