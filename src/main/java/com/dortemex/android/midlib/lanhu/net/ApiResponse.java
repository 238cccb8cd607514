package com.dortemex.android.midlib.lanhu.net;

import org.json.JSONObject;

/**
 * A parsed server answer handed to a successful request callback. The payload sits under "data"
 * in the gateway shape and under "Data" in the older shape.
 */
public class ApiResponse {

    private final JSONObject responseJson;

    public ApiResponse(JSONObject responseJson) {
        this.responseJson = responseJson == null ? new JSONObject() : responseJson;
    }

    /**
     * The payload object. When the payload is not an object (absent, a list or a plain value),
     * the whole answer is returned, so top-level keys stay readable.
     */
    public JSONObject getJsonObject() {
        JSONObject data = responseJson.optJSONObject("data");
        if (data == null) {
            data = responseJson.optJSONObject("Data");
        }
        return data == null ? responseJson : data;
    }

    /**
     * The payload as text (a JSON list or object, or a plain value), "" when there is none.
     */
    public String getStringValue() {
        return responseJson.has("data") ? responseJson.optString("data") : responseJson.optString("Data");
    }
}
