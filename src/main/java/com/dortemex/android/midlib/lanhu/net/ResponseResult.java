package com.dortemex.android.midlib.lanhu.net;

import org.json.JSONObject;

/**
 * A server answer read as code, message and the whole answer (data), as some screens take it in
 * {@code ResponseCallback.success(ResponseResult)}. Both answer shapes are read: "Code"/"Msg" when
 * "Code" is present, otherwise "code"/"message".
 */
public class ResponseResult {

    public JSONObject data;
    public String code;
    public String message;

    public ResponseResult(JSONObject answer) {
        data = answer == null ? new JSONObject() : answer;
        if (data.has("Code")) {
            code = data.optString("Code");
            message = data.optString("Msg");
        } else {
            code = data.optString("code");
            message = data.optString("message");
        }
    }

    /**
     * The payload as text, from "data" or else "Data".
     */
    public String getStringValue() {
        return data.has("data") ? data.optString("data") : data.optString("Data");
    }
}
