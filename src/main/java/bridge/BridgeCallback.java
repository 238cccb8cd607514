package bridge;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of a native step started from a web page (e.g. the cashier): success flag, message and
 * optional data for the page.
 */
public interface BridgeCallback {
    void onResult(boolean success, String msg, JSONObject data);
}
