package com.dortemex.android.midlib.lanhu.net;

import org.json.JSONObject;

/**
 * A parsed server answer handed to a successful request callback. The payload sits under "data"
 * in the gateway shape and under "Data" in the older shape.
 */
public class ApiResponse {

    /**
     * The whole answer (code, message and data), as screens read it directly; the screens read it
     * under each of these names. (Not also as a field jsonObject: Kotlin screens read jsonObject
     * as getJsonObject(), the payload, and a field of that name would take its place.)
     */
    public final JSONObject responseJson;
    public final JSONObject json;
    public final JSONObject rawJson;
    public final JSONObject body;
    public final JSONObject data;
    public final JSONObject jsonData;
    public final JSONObject resultJson;
    public final JSONObject jsonBody;
    /** The answer's code, as text ("10000" for a success). */
    public final String code;

    public ApiResponse(JSONObject responseJson) {
        this.responseJson = responseJson == null ? new JSONObject() : responseJson;
        this.json = this.responseJson;
        this.rawJson = this.responseJson;
        this.body = this.responseJson;
        this.data = this.responseJson;
        this.jsonData = this.responseJson;
        this.resultJson = this.responseJson;
        this.jsonBody = this.responseJson;
        this.code = this.responseJson.has("code") ? this.responseJson.optString("code") : this.responseJson.optString("Code");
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
