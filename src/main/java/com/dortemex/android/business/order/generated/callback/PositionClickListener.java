/*
 * Binds a fixed position to a click listener. On each click it passes that position and the view
 * to the callback, then records the click through the Sensors analytics helper.
 */
package com.dortemex.android.business.order.generated.callback;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class PositionClickListener implements android.view.View.OnClickListener {
    final InternalClickCallback listener;
    final int position;

    public PositionClickListener(InternalClickCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The callback runs first, so if it throws, the click is not tracked.
        listener._internalCallbackOnClick(position, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface InternalClickCallback {
        void _internalCallbackOnClick(int position, android.view.View view);
    }
}
