/*
 * Forwards view clicks to a shared ClickCallback and tags each click with the int given at
 * construction, so one callback can tell many views apart.
 */
package com.dortemex.android.business.shop.generated.callback;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Forwards view clicks to a callback together with a fixed source id.
 */
public final class CallbackClickListener implements android.view.View.OnClickListener {
    final ClickCallback target;
    final int position;

    public CallbackClickListener(ClickCallback target, int position) {
        this.target = target;
        this.position = position;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View view) {
        // The callback runs before the Sensors Data click tracking, so the click is tracked only
        // if the callback returns normally.
        target._internalCallbackOnClick(position, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface ClickCallback {
        /**
         * sourceId receives the position passed to the listener's constructor.
         */
        void _internalCallbackOnClick(int sourceId , android.view.View view);
    }
}
