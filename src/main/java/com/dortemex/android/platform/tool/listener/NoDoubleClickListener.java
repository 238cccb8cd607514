/*
 * Drops clicks that come within one second of the last accepted click: onClick calls the
 * subclass's onNoDoubleClick only when more than 1000 ms have passed. Because lastClickTime starts
 * at 0, the first click always passes. Rejected clicks are still reported to the tracking helper.
 */
package com.dortemex.android.platform.tool.listener;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

/**
 * 防止多次点击事件
 *
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    /**
     * 点击间隔
     */
    private final static int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    public abstract void onNoDoubleClick(View view);

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
