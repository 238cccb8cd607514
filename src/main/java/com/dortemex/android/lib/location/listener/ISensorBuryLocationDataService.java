package com.dortemex.android.lib.location.listener;

import org.json.JSONObject;

/**
 * Lets the location library send tracking events through the app, which registers an
 * implementation with THServiceManager.
 */
public interface ISensorBuryLocationDataService {

    void track(String eventName, String elementId, String url, String elementContent, String elementType);

    void trackClickElement(String elementId, String url, String elementContent, String elementType);

    void trackShowElement(String elementId, String url, String elementContent, String elementType);

    void trackStatusElement(String elementId, String url, String elementContent, String elementType);

    void track(String eventName, JSONObject properties);
}
