package com.dortemex.android.midlib.lanhu.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of a request as delivered to {@code ResponseCallback.success(NetResponse)}; it reads
 * like an {@link ApiResponse}.
 */
public class NetResponse extends ApiResponse {

    public NetResponse(JSONObject responseJson) {
        super(responseJson);
    }

    /**
     * The payload when it is a list, null otherwise.
     */
    public JSONArray getJSONArray() {
        JSONArray data = responseJson.optJSONArray("data");
        return data == null ? responseJson.optJSONArray("Data") : data;
    }
}
