/*
 * Click listener that forwards each click, tagged with the fixed id given at construction, to a
 * ClickHandler, and then reports the click to the analytics auto-track helper.
 */
package com.dortemex.android.business.certification.generated.callback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ClickCallback implements android.view.View.OnClickListener {
    final int viewId;
    final ClickHandler handler;

    public ClickCallback(ClickHandler handler, int viewId) {
        this.handler = handler;
        this.viewId = viewId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View v) {
        // The handler runs first, so if it throws, the click is not tracked.
        handler._internalCallbackOnClick(viewId, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface ClickHandler {
        void _internalCallbackOnClick(int viewId, android.view.View v);
    }
}
