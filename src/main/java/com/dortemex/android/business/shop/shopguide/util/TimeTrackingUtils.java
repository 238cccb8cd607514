package com.dortemex.android.business.shop.shopguide.util;

import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import org.json.JSONObject;

import logging.Logger2;

/**
 * Reports how long a photo step of a page took, with how many submits it needed.
 */
public final class TimeTrackingUtils {

    private TimeTrackingUtils() {
    }

    public static void trackTimeConsuming(String url, int submitCount, long timeConsuming) {
        try {
            JSONObject params = new JSONObject();
            params.put("url", url);
            params.put("submitCount", submitCount);
            params.put("timeConsuming", timeConsuming);
            SensorBuryData.track("timeConsuming", params);
        } catch (Exception e) {
            Logger2.e("TimeTrackingUtils - trackTimeConsuming - " + e.getMessage());
        }
    }
}
