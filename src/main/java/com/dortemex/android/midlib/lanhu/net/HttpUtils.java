package com.dortemex.android.midlib.lanhu.net;

import com.dortemex.android.lib.http.ThHttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Access to the app's shared OkHttp client, and cancelling the requests a page started
 * (requests are tagged with the page that sent them).
 */
public class HttpUtils {

    private static final HttpUtils mInstance = new HttpUtils();

    private HttpUtils() {
    }

    public static HttpUtils getmInstance() {
        return mInstance;
    }

    public OkHttpClient getOkhttpClient() {
        return ThHttp.getOkHttpClient();
    }

    /**
     * Cancels every queued or running call whose request tag is tag; a null tag cancels nothing.
     */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient client = ThHttp.getOkHttpClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
