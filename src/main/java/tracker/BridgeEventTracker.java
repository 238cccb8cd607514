package tracker;

import com.dortemex.android.lib.track.TrackManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports each call a web page makes into native code.
 */
public class BridgeEventTracker {

    private static final String EVENT_NAME = "jsBridgeCall";

    /**
     * @param page    url or id of the calling page
     * @param apiName bridge method called
     * @param params  parameters the page passed
     */
    public static void trackBridgeEvent(String page, String apiName, String params) {
        JSONObject props = new JSONObject();
        try {
            props.put("pageUrl", page);
            props.put("apiName", apiName);
            props.put("params", params);
        } catch (JSONException ignored) {
        }
        TrackManager.getInstance().track(EVENT_NAME, props);
    }
}
