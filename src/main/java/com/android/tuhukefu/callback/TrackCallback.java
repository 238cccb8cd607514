/*
 * Hands an event name and a JSONObject of its properties to the implementer.
 */
package com.android.tuhukefu.callback;

import org.json.JSONObject;

/**
 * 需要客户端进行统计的事件
 */
public interface TrackCallback {
    void needTrack(String event, JSONObject properties);
}
