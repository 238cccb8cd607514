/*
 * Ties a fixed list position to a view click. Each instance captures a callback and a position at
 * construction. On click it hands both to the callback and then records the click with the Sensors
 * Data auto-track helper.
 */
package com.dortemex.android.business.purchase.generated.callback;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class PositionClickListener implements View.OnClickListener {
    final ClickCallback callback;
    final int position;

    public PositionClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The callback runs first, so if it throws, the analytics call below is skipped for that
        // click.
        callback._internalCallbackOnClick(position, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
    /**
     * The receiver gets the position stored at construction, not one looked up at click time.
     */
    public interface ClickCallback {
        void _internalCallbackOnClick(int position, View v);
    }

}
