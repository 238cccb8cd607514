/*
 * Receives the outcome of a request: dispatchResponse parses the body with onParseResponse and
 * passes it to onResponse, while dispatchFailure picks a message for onFailure; both then call
 * onAfter.
 */
package com.dortemex.android.lib.dt.core.network;

import android.text.TextUtils;

import com.dortemex.android.lib.util.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseCallback<T> {

    public abstract T onParseResponse(String response);

    public abstract void onResponse(T response);

    public abstract void onFailure(int statusCode, String error_msg);

    public abstract void onAfter();


    /**
     * The message is the first non-empty of body, errorMsg and the exception text, else "unknown
     * error"; status 0 means no HTTP status arrived.
     */
    void dispatchFailure(HttpResult result) {
        String msg;

        if (!TextUtils.isEmpty(result.body)) {
            msg = result.body;
        } else if (!TextUtils.isEmpty(result.errorMsg)) {
            msg = result.errorMsg;
        } else if (result.exception != null) {
            msg = result.exception.toString();
        } else {
            msg = "unknown error";
        }

        onFailure(result.code, msg);
        onAfter();
    }

    void dispatchResponse(HttpResult result) {
        T t = onParseResponse(result.body);

        onResponse(t);
        onAfter();
    }


    public static abstract class JsonCallback extends ResponseCallback<JSONObject> {
        @Override
        public JSONObject onParseResponse(String response) {
            try {
                if (!TextUtils.isEmpty(response)) {
                    return new JSONObject(response);
                }
            } catch (JSONException e) {
                AppLog.verbose("", e);
            }
            return new JSONObject();
        }


        @Override
        public void onAfter() {

        }
    }

    public static abstract class StringCallback extends ResponseCallback<String> {

        @Override
        public String onParseResponse(String response) {
            // Hands the raw body through unchanged, so it may be null or empty.
            return response;
        }
    }

}
