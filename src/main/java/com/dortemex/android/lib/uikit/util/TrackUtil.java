/*
 * Sends analytics events to TrackManager's singleton. The UI-kit helpers pack element fields into
 * a JSONObject under the fixed event name "UIKitEvent".
 */
package com.dortemex.android.lib.uikit.util;

import com.dortemex.android.lib.track.TrackManager;

import org.json.JSONObject;

/**
 * <p>
 * 埋点工具类
 *
 */
public class TrackUtil {

  public static void track(String eventId, JSONObject properties) {
    TrackManager.getInstance().track(eventId, properties);
  }

  public static void trackUIKitEvent(String elementId, String elementShowPage, String elementContent, String elementType) {
    // Uses an empty businessElementId for callers that have none.
    trackUIKitEvent("", elementId, elementShowPage, elementContent, elementType);
  }

  public static void trackUIKitEvent(String businessElementId, String elementId, String elementShowPage, String elementContent, String elementType) {
    // JSONObject.put declares a checked JSONException; on any failure the stack trace is printed
    // and no event is sent.
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("elementId", elementId);
      jsonObject.put("businessElementId", businessElementId);
      jsonObject.put("elementShowPage", elementShowPage);
      jsonObject.put("elementContent", elementContent);
      jsonObject.put("elementType", elementType);
      TrackUtil.track("UIKitEvent", jsonObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
