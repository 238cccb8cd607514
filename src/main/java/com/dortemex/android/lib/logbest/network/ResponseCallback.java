/*
 * The base for request callbacks. A subclass turns the raw body into T and receives either
 * onResponse or onFailure, and onAfter follows in both paths. StringCallback passes the body
 * through unchanged, while JsonCallback parses it into a JSONObject and leaves onAfter empty. The
 * handle methods are package-private, so only code in this package drives them.
 */
package com.dortemex.android.lib.logbest.network;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseCallback<T> {

    /**
     * Uses the first non-empty of body, error body and exception text, or else "unknown error".
     * For example, a 500 with errorBody "busy" becomes onFailure(500, "busy"), and a call that got
     * no response reports code 0.
     */
    void handleFailure(HttpResult result) {
        String msg;
        if (!TextUtils.isEmpty(result.result)) {
            msg = result.result;
        } else if (!TextUtils.isEmpty(result.errorBody)) {
            msg = result.errorBody;
        } else if (result.exception != null) {
            msg = result.exception.toString();
        } else {
            msg = "unknown error";
        }
        onFailure(result.code, msg);
        onAfter();
    }

    void handleResponse(HttpResult result) {
        // Parsing runs before onResponse on the same thread; if either one throws, onAfter is not
        // reached.
        onResponse(onParseResponse(result.result));
        onAfter();
    }

    abstract public void onFailure(int code, String msg);

    abstract public T onParseResponse(String result);

    abstract public void onResponse(T result);

    abstract public void onAfter();


    public static abstract class StringCallback extends ResponseCallback<String> {

        @Override
        public String onParseResponse(String result) {
            return result;
        }
    }


    public static abstract class JsonCallback extends ResponseCallback<JSONObject> {

        @Override
        public JSONObject onParseResponse(String result) {
            // An empty or unparseable body yields an empty JSONObject, so this parser never
            // returns null.
            try {
                if (!TextUtils.isEmpty(result)) {
                    return new JSONObject(result);
                }
            } catch (JSONException e) {
                // nothing
            }
            return new JSONObject();
        }

        @Override
        public void onAfter() {
            // do nothing
        }
    }

}
